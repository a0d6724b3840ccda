/*
 * Lets a ViewPager show the emoji grids. The pager asks for the page count, has instantiateItem
 * attach a grid's root view to its container and hand that view back as the page key, and passes
 * the same key to destroyItem to detach it.
 */
package zalvoto.upsidedowntextkb.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the emoji grids, one page a grid in list order; each page is the grid's rootView.
 */
public class EmojisPagerAdapter extends PagerAdapter {

    private final List<EmojiGridView> views;

    public EmojisPagerAdapter(List<EmojiGridView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position).rootView;
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so an identity check matches a page to its view.
        return view == object;
    }
}
