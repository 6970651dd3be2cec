/*
 * Model for the search suggestion screen, typed to its presenter and holding no fields.
 */
package app.search.associate;

import app.base.mvp.BaseModel;

public class SearchAssociateModel extends BaseModel<SearchAssociatePresenter> {
}
