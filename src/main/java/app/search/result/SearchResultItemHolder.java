/*
 * Binds one search result row. The cover, name and description come from the movie item, and the
 * name and description are parsed as HTML. The type label is taken from the tag.
 */
package app.search.result;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ImageLoader;
import app.list.adapter.BaseViewHolder;

public class SearchResultItemHolder extends BaseViewHolder<MovieItem> {

    private ImageView coverView;
    private TextView nameView;
    private TextView contentView;
    private TextView typeView;

    public SearchResultItemHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_search);

    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        ImageLoader.load(coverView, data.getImgUrl(), 6);
        nameView.setText(Html.fromHtml(data.getName()));
        // The recommendation text is preferred, and the intro is shown instead when the
        // recommendation is null or empty.
        String recommend = TextUtils.isEmpty(data.getRecommend()) ? data.getIntro() : data.getRecommend();

        contentView.setText(Html.fromHtml(recommend));

        // Type 1 shows only the first tag ("a,b" gives "a"). An empty tag clears the
        // text. Other types show the whole tag string.
        if(data.getResId() == 1){
            typeView.setText("");
            // split drops trailing empty strings, so a tag of "," yields an empty array, and the
            // length check keeps index 0 from throwing in that case.
            if(!TextUtils.isEmpty(data.getTag()) && data.getTag().split(",").length > 0){
                typeView.setText(data.getTag().split(",")[0]);
            }
        }else{
            typeView.setText(data.getTag());
        }
    }

    @Override
    public void initView() {
        coverView = itemView.findViewById(R.id.item_cover);
        nameView = itemView.findViewById(R.id.item_title);
        contentView = itemView.findViewById(R.id.item_content);
        typeView = itemView.findViewById(R.id.item_type);

    }
}
