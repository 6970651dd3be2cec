/*
 * Holds the current search keyword, which the search presenter reads and writes.
 */
package app.search;

import app.base.mvp.BaseModel;

public class SearchModel extends BaseModel<SearchPresenter> {

    public String keyword;

}
