package com.zenvorio.qingcheng.widget.guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows guide steps one after another over the fragment's screen: show() puts up the first,
 * nextStep() replaces it with the next and dismiss() takes the guide down.
 */
public class GuideCompatBuilder {
    private final Fragment fragment;
    private final List<View> steps = new ArrayList<>();
    private int current = -1;

    private GuideCompatBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public static GuideCompatBuilder with(Fragment fragment) {
        return new GuideCompatBuilder(fragment);
    }

    public GuideCompatBuilder addGuide(View step) {
        steps.add(step);
        return this;
    }

    public GuideCompatBuilder show() {
        nextStep();
        return this;
    }

    /**
     * After the last step the guide is dismissed.
     */
    public void nextStep() {
        removeCurrent();
        current++;
        Activity activity = fragment.getActivity();
        if (current >= steps.size() || activity == null) {
            dismiss();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(steps.get(current));
    }

    public void dismiss() {
        removeCurrent();
        current = steps.size();
    }

    private void removeCurrent() {
        if (current >= 0 && current < steps.size()) {
            View step = steps.get(current);
            if (step.getParent() instanceof ViewGroup) {
                ((ViewGroup) step.getParent()).removeView(step);
            }
        }
    }
}
