/*
 * Loads the user's preference tags through PreferenceHost into the host's tags list, which the
 * adapter renders. A tap toggles a tag's prefer flag, and saving sends the selected tag ids. A
 * load with entries shows the confirm button and tips. An empty list or a failure hides them and
 * shows the error view with index 1 or 0. Saving first checks network availability and finishes
 * the activity only when the server answers code 0.
 */
package app.personal.preference;

import android.view.View;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.personal.preference.ChoicePreferenceActivity;
import com.zenvorio.qingcheng.personal.preference.UserPreferenceBean;

import java.util.List;

import app.coroutine.promise.request.ErrorCallback;
import app.base.ToastUtil;
import app.base.mvp.BasePresenter;

public class ChoicePreferencePresenter extends BasePresenter<ChoicePreferenceActivity, PreferenceHost> {

    @Override
    public void onViewReady() {
        model.fetchPreferences().onSuccess((UserPreferenceBean bean) -> {
            onPreferencesLoaded(bean);
        }).onFailure((ErrorCallback) (RequestException e) -> {
            onPreferenceError(e);
        });
    }

    private void showContent() {
        view.errorView.hide();
        view.confirmButton.setVisibility(View.VISIBLE);
        view.tipsText.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        view.errorView.show(1);
        view.confirmButton.setVisibility(View.GONE);
        view.tipsText.setVisibility(View.GONE);
    }

    private void onSaveResult(BaseEntity entity) {
        // Any non-zero code keeps the page open and shows the server's msg as a toast.
        if (entity.code == 0) {
            ToastUtil.show("保存成功");
            view.finish();
        } else {
            ToastUtil.show(entity.msg);
        }
    }

    private void onPreferencesLoaded(UserPreferenceBean bean) {
        // Null data, a null list or zero entries all count as empty, and the existing tags are
        // then left as they were.
        if (bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().size() <= 0) {
            runIfAttached(() -> {
                showEmptyState();
            });
            return;
        }
        model.tags.clear();
        model.tags.addAll(bean.getData().getList());
        view.adapter.notifyDataSetChange();
        runIfAttached(() -> {
            showContent();
        });
    }

    private void showLoadError() {
        view.errorView.show(0);
        view.confirmButton.setVisibility(View.GONE);
        view.tipsText.setVisibility(View.GONE);
    }

    private void onPreferenceError(RequestException e) {
        runIfAttached(() -> {
            showLoadError();
        });
    }

    public void onSaveClick() {
        if (!Util.Network.isAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }

        // selected tag ids, comma separated
        StringBuilder sb = new StringBuilder();
        for (PreferenceTag tag : model.tags) {
            if (tag.getPrefer() == 1) {
                sb.append(tag.getTagId()).append(",");
            }
        }
        // Drops the trailing comma: with tags 3 and 7 selected the builder holds "3,7," and "3,7"
        // is sent; with none selected an empty string is sent.
        String tagIds = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        model.savePreferences(tagIds).onSuccess((BaseEntity entity) -> {
            onSaveResult(entity);
        }).onFailure((ErrorCallback) (e) -> {
            ToastUtil.show(e.getMessage());
        });
    }

    public void toggleChoice(int pos) {
        // Out-of-range positions are ignored instead of throwing from the list lookup.
        if (pos < 0 || pos >= model.tags.size()) {
            return;
        }
        PreferenceTag tag = model.tags.get(pos);
        // Flag 1 means selected; 1 becomes 2, and any other value, including 0, becomes 1.
        tag.setPrefer(tag.getPrefer() == 1 ? 2 : 1);
        view.adapter.notifyItemChange(pos);
    }

    public List<PreferenceTag> getTags() {
        return model.tags;
    }
}
