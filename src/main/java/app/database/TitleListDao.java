/*
 * Empty interface for titleList access; TitleListDaoImpl implements it.
 */
package app.database;

public interface TitleListDao {
}
