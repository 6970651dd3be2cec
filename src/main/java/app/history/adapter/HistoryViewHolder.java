/*
 * Binds one HistoryBean row of the history list: its title, its cover, a progress line, and an
 * action button whose text, colours, background and left icon depend on completeAll. initView
 * looks up the child views once, and the full bind sets them again on every rebind. Each branch
 * sets every view it touches, so a recycled row does not keep a previous row's state. Edit mode is
 * read through the checker callback at bind time and swaps the button for the selection box. A
 * bind with payloads only refreshes the selection icon.
 */
package app.history.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.data.database.model.HistoryBean;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * 观看历史列表项视图持有者
 * <p>负责单条历史记录的UI展示和交互：
 * <ul>
 *   <li>展示剧集封面、标题、观看进度</li>
 *   <li>根据完结与否显示不同的操作按钮样式</li>
 *   <li>编辑模式下切换显示选择框</li>
 * </ul>
 */
public class HistoryViewHolder extends BaseViewHolder<HistoryBean> {

    /**
     * 判断当前是否处于编辑模式的回调
     */
    public FunctionGet<Boolean> checker;

    /** 剧集标题文本 */
    public TextView mTitleTxt;

    /** 观看进度文本 */
    public TextView mTimeTxt;

    /** 剧集封面图 */
    public ImageView mCoverImg;

    /** 编辑模式下的选择框 */
    public AppCompatImageView mCheckImg;

    /** 操作按钮（按完结状态显示不同样式） */
    public TextView mBtnText;

    /**
     * 构造观看历史项视图持有者
     *
     * @param context  上下文
     * @param parent   父布局（用于填充子项布局）
     * @param checker  判断当前是否处于编辑模式的回调
     */
    public HistoryViewHolder(Context context, ViewGroup parent, FunctionGet<Boolean> checker) {
        super(context, parent, R.layout.item_video_history);
        // The callback is kept rather than a flag so that each bind sees the current edit mode; a
        // null checker counts as normal mode.
        this.checker = checker;
    }

    @Override
    public void onBindViewHolder(HistoryBean data) {
        // 1. 设置标题
        mTitleTxt.setText(data.getMovieName());

        // 2. 加载封面图
        ImageLoader.loadImage(mCoverImg, data.getImage(), 6);

        // 3. 根据完结状态展示不同进度文本和按钮样式
        if (data.completeAll == 0) {
            // 未完结：显示观看进度 + 主题色按钮
            int watchedCount = data.getCurrent() - data.getMovieId();
            // The number shown is getCurrent() minus getMovieId(), formatted with the default
            // locale; for example, 12 and 2 give 10.
            String hint = String.format(Locale.getDefault(), "观看至%d集", watchedCount);
            mTimeTxt.setText(hint);

            // 按钮：主题色文字与背景
            mBtnText.setText(mBtnText.getResources().getString(R.string.history_item_btn2));
            mBtnText.setTextColor(mBtnText.getResources().getColor(com.evveza.ad.R.color.color_theme));
            mBtnText.setBackgroundResource(R.drawable.shape_theme_16dp);

            // 设置按钮左侧图标
            Drawable icon = ResourcesCompat.getDrawable(mBtnText.getResources(), R.drawable.vector_history_item_btn2, null);
            if (icon != null) {
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
                // minimum width and height; if the drawable cannot be loaded, the button keeps
                // whatever icon it had before.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                mBtnText.setCompoundDrawables(icon, null, null, null);
                mBtnText.setCompoundDrawablePadding(Util.Units.dpToPx(3.0F));
            }
        } else {
            // 已完结：显示「已完成观看」+ 灰色按钮
            mBtnText.setText(mBtnText.getResources().getString(R.string.history_item_btn1));
            mBtnText.setTextColor(mBtnText.getResources().getColor(R.color.color_666666));
            mBtnText.setBackgroundResource(R.drawable.shape_eeeeee_16dp);

            // 设置按钮左侧图标
            Drawable icon = ResourcesCompat.getDrawable(mBtnText.getResources(), R.drawable.vector_history_item_btn1, null);
            if (icon != null) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                mBtnText.setCompoundDrawables(icon, null, null, null);
                mBtnText.setCompoundDrawablePadding(Util.Units.dpToPx(3.0F));
            }

            // The finished branch also sets mTimeTxt, so a recycled row never keeps an unfinished
            // row's progress text.
            mTimeTxt.setText("已完成观看");
        }

        // 4. 根据编辑模式切换显示内容（选择框 或 操作按钮）
        if (checker != null && Boolean.TRUE.equals(checker.get())) {
            // 编辑模式：显示选择框，隐藏操作按钮
            mCheckImg.setVisibility(View.VISIBLE);
            mBtnText.setVisibility(View.GONE);
        } else {
            // 非编辑模式：隐藏选择框，显示操作按钮
            mCheckImg.setVisibility(View.GONE);
            mBtnText.setVisibility(View.VISIBLE);
        }

        // 5. 设置选择框的选中/未选中图标
        if (this.data.isSelected == 1) {
            mCheckImg.setImageResource(R.drawable.vector_follow_choose);
        } else {
            mCheckImg.setImageResource(R.drawable.vector_history_choose_no);
        }

        // 6. 代理长按事件
        proxyLongClick(itemView);
    }

    @Override
    public void onBindViewHolder(HistoryBean data, List<Object> payloads) {
        // 部分刷新时仅更新选择框的选中状态
        if (data.isSelected == 1) {
            mCheckImg.setImageResource(R.drawable.vector_follow_choose);
        } else {
            mCheckImg.setImageResource(R.drawable.vector_history_choose_no);
        }
    }

    @Override
    public void initView() {
        // 初始化 ViewHolder 中的所有子控件引用
        mTitleTxt = itemView.findViewById(R.id.text_title);
        // Each id must exist in item_video_history; a missing one leaves its field null, and the
        // bind then fails on it.
        mTimeTxt = itemView.findViewById(R.id.text_offset);
        mCoverImg = itemView.findViewById(R.id.image_cover);
        mCheckImg = itemView.findViewById(R.id.item_choose);
        mBtnText = itemView.findViewById(R.id.text_btn);
    }
}
