/*
 * Builds a horizontal title bar in code, with a button on each side and a text label between them.
 * The label takes weight 1, so it fills whatever width the two wrap-content buttons leave. The
 * public text setters go through one switch keyed by the ID constants, which also serve as the
 * child view ids. The background is a three-stop gradient built from the background color fields.
 */
package com.brirelia.kdrama.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleView extends LinearLayout
{
	/**
	 * These are read only once, when the two-argument constructor builds the background, so
	 * changing them afterwards does not repaint the bar.
	 */
	public int startBgColor = 0xFF000000;
	public int centerBgColor = 0xFF000000;
	public int endBgColor = 0xFF2E2E2E;
	
	public int strokeButtonColor = 0xFF181818;
	public int startButtonColor = 0xFF000000;
	public int centerButtonColor = 0xFF000000;
	public int endButtonColor = 0xFF2E2E2E;
	
	public int startPressColor = 0xFFFF00FF;
	public int centerPressColor = 0xFF00FF00;
	public int endPressColor = 0xFF00FF00;
	
	
	protected Button leftButton = null;
	protected Button rightButton = null;
	protected TextView centerText = null;
	
	private int marginTop = 9;
	private int marginBottom = 9;
	private int marginLeft = 9;
	private int marginRight = 9;
	
	/**
	 * Weight 0 keeps each button at its wrapped size; this one params object is given to both
	 * buttons.
	 */
	LinearLayout.LayoutParams mButtonLayoutParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT, 
			0);
	
	public static final int ID_LEFT_BUTTON = 0;
	public static final int ID_CENTER_TEXT = 1;
	public static final int ID_RIGHT_BUTTON = 2;
	
	public void setButtonMargin(int top, int bottom, int left, int right){
		
	}
	
	public void setLeftText(String s){
		setText(ID_LEFT_BUTTON, s);
	}
	
	public void setRightText(String s){
		setText(ID_RIGHT_BUTTON, s);
	}
	
	public void setCenterText(String s){
		setText(ID_CENTER_TEXT, s);
	}
	
	/**
	 * A type value other than the three IDs changes nothing, and a null child, as after the
	 * one-argument constructor, is skipped.
	 */
	private void setText(int type, String s){
		switch(type){
			case ID_LEFT_BUTTON: 
				if(leftButton != null) leftButton.setText(s); 
				break;
			case ID_CENTER_TEXT: 
				if(centerText != null) centerText.setText(s); 
				break;
			case ID_RIGHT_BUTTON: 
				if(rightButton != null) rightButton.setText(s); 
				break;
		}
	}
	
	/**
	 * Creates no children, so the text setters have no effect on a view built this way.
	 */
	public TitleView(Context context)
	{
		super(context);
	}
	
	public TitleView(Context context, AttributeSet aattrs)
	{
		super(context, aattrs);
		
		mButtonLayoutParams.setMargins(marginTop, marginBottom, marginLeft, marginRight);
		
		leftButton = new Button(context);
		leftButton.setId(ID_LEFT_BUTTON);
		leftButton.setLayoutParams(mButtonLayoutParams);
        leftButton.setText("Left");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextColor(0xFFFFFFFF);
        this.addView(leftButton);
		

        centerText = new TextView(context);
        centerText.setId(ID_CENTER_TEXT);
        // Weight 1 against the two zero-weight buttons gives all spare width to the label.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
        centerText.setLayoutParams(lp);
        centerText.setText("Center Text");
        centerText.setGravity(Gravity.CENTER);
        this.addView(centerText);
        
        rightButton = new Button(context);
        rightButton.setId(ID_RIGHT_BUTTON);
        rightButton.setLayoutParams(mButtonLayoutParams);
        rightButton.setText("Right");
        rightButton.setTextColor(0xFFFFFFFF);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setGravity(Gravity.CENTER);
        this.addView(rightButton);
       
	    // Vertical gradient background for the whole title bar
	    GradientDrawable gDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startBgColor, centerBgColor, endBgColor});
	    // With BOTTOM_TOP the first color sits at the bottom, so the bar runs from black at its
	    // base to the 0xFF2E2E2E grey at its top.
	    gDrawable.setShape(GradientDrawable.RECTANGLE);
	    gDrawable.setGradientCenter(0.0f, 0.5f);
        this.setBackgroundDrawable(gDrawable);
        
	}
	
}
