// Replaces the private helper library sanvio.libs (no registry serves it): the base of list adapters.
package sanvio.libs.adapter;

import android.widget.BaseAdapter;

import sanvio.libs.util.ImageCache;

/**
 * Gives each adapter one image cache shared by its rows.
 */
public abstract class BasicAdapter extends BaseAdapter {
	protected ImageCache imageCache = new ImageCache();
}
