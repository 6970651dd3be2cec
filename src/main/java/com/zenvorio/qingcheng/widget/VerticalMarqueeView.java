package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import java.util.ArrayList;
import java.util.List;

import app.coroutine.promise.AdFlow;
import app.search.SearchHotWordsApi;
import app.search.SearchHotWordsView;

/**
 * The search box hint that scrolls through the hot search words, one every 3 s, sliding up.
 * It loads the words itself when attached; getSearchWord is the word shown ("" before any).
 */
public class VerticalMarqueeView extends TextSwitcher implements SearchHotWordsView {

    private static final long INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> words = new ArrayList<>();
    private int index = -1;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            nextWord();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(0xFF999999);
            view.setSingleLine(true);
            return view;
        });
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (words.isEmpty()) {
            getHotWords().onSuccess(Dispatcher.MAIN, bean -> {
                if (bean == null || bean.getData() == null) return;
                for (SearchHotWordBean.HotWord word : bean.getData()) words.add(word.getWord());
                nextWord();
            });
        }
    }

    @Override
    public AdFlow<SearchHotWordBean> getHotWords() {
        return SearchHotWordsApi.fetchHotWords(this);
    }

    /** Not an override of showNext: TextSwitcher.setText calls showNext to flip its two views. */
    private void nextWord() {
        if (words.isEmpty()) return;
        index = (index + 1) % words.size();
        setText(words.get(index));
    }

    public String getSearchWord() {
        return index < 0 || words.isEmpty() ? "" : words.get(index);
    }

    public void startMarquee() {
        if (running) return;
        running = true;
        handler.postDelayed(tick, INTERVAL);
    }

    public void stopMarquee() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMarquee();
        super.onDetachedFromWindow();
    }
}
