/*
 * Builds the pages once from three title and description string pairs. getPage and numPages read
 * them by zero-based position.
 */
package com.sysabex.onboard.manager;

import android.content.Context;

import com.sysabex.R;
import com.sysabex.onboard.model.OnboardPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The onboarding pages, in order.
 */
public class PageViewManager {
    private final List<OnboardPage> pages = new ArrayList<>();

    public PageViewManager(Context context) {
        int[][] texts = {{R.string.onboard_title_1, R.string.onboard_desc_1},
                {R.string.onboard_title_2, R.string.onboard_desc_2},
                {R.string.onboard_title_3, R.string.onboard_desc_3}};
        // Page numbers are one-based: row 0 becomes page 1 and row 2 becomes page 3.
        for (int i = 0; i < texts.length; i++)
            pages.add(new OnboardPage(i + 1, "#FFFFFF", R.drawable.onboard_page,
                    context.getString(texts[i][0]), context.getString(texts[i][1])));
    }

    /**
     * A position outside 0 to numPages() - 1 makes the list throw IndexOutOfBoundsException.
     */
    public OnboardPage getPage(int position) {
        return pages.get(position);
    }

    public int numPages() {
        return pages.size();
    }
}
