/*
 * Presenter binding AboutUsActivity to AboutUsHost; its view-ready hook is empty, so all behavior
 * comes from BasePresenter.
 */
package app.personal.about;

import com.zenvorio.qingcheng.personal.about.AboutUsActivity;

import app.base.mvp.BasePresenter;

public class AboutUsPresenter extends BasePresenter<AboutUsActivity, AboutUsHost> {

    @Override
    public void onViewReady() {
    }
}
