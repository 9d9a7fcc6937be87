/*
 * Holds the filter a query carries; setFilter replaces it.
 */
package renbedor.LiCore.communication;

public class LiQuery {
	LiFilters filter;

	public void setFilter(LiFilters filter) {
		this.filter = filter;
	}
}
