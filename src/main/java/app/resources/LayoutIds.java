/*
 * Maps layout names to int identifiers, using the same split as the drawable table. Fields with a
 * literal in the declaration are compile-time constants. The rest are blank finals filled in by
 * the static block on first use of the class. Values start at 2131492864 and climb by one in name
 * order, with gaps further down the list.
 */
package app.resources;

/**
 * Final, with only static fields and no methods, so it serves purely as a lookup by field name.
 */
public final class LayoutIds {
    /**
     * A blank final, set to 2131492864 in the static block. As a non-constant it is read through
     * the class at run time and cannot label a switch case.
     */
    public static final int abc_action_bar_title_item;
    /**
     * The inline literal 2131492865 is copied into callers at compile time, so those callers need
     * recompiling if it changes.
     */
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    /**
     * 2131492884 sits between the block-assigned 2131492883 and 2131492885.
     */
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip;
    /**
     * 2131492897 follows the 2131492891 of abc_tooltip, skipping five values. notification_action
     * then jumps again, to 2131492946.
     */
    public static final int custom_dialog = 2131492897;
    public static final int notification_action = 2131492946;
    public static final int notification_action_tombstone = 2131492947;
    public static final int notification_template_custom_big = 2131492948;
    public static final int notification_template_icon_group = 2131492949;
    public static final int notification_template_part_chronometer = 2131492950;
    public static final int notification_template_part_time = 2131492951;
    /**
     * A third run starts here at 2131492969, after the previous field's 2131492951.
     */
    public static final int select_dialog_item_material = 2131492969;
    public static final int select_dialog_multichoice_material = 2131492970;
    public static final int select_dialog_singlechoice_material = 2131492971;
    /**
     * A blank final that takes 2131492972, one past the 2131492971 of
     * select_dialog_singlechoice_material, which makes it the highest value here.
     */
    public static final int support_simple_spinner_dropdown_item;
    
    static {
        // Every blank final above must be assigned exactly once in this block, or compilation
        // fails. The values run in the same ascending order as the declarations.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        abc_tooltip = 2131492891;
        support_simple_spinner_dropdown_item = 2131492972;
    }
}
