/*
 * Supplies square bitmap thumbnails to a list or grid. Callers fill the shared bitmaps list
 * through the add, insert, remove and clear methods. getView then shows the bitmap at each
 * position in an ImageView, reusing a recycled view when one is passed in.
 */
package app.bridabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BitmapListAdapter extends BaseAdapter {

	private Context context;
	public List bitmaps;
	
	public int thumbnailSize;
	
	public BitmapListAdapter(Context context)
	{
		this.context = context;
		// clearBitmaps must run here because it creates the list that getCount and getView read;
		// without it the first getCount call would throw.
		clearBitmaps();
		thumbnailSize = 400;
	}

	public void setThumbnailSize(int size)
	{
		thumbnailSize = size;
	}
	
	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageView imageView;
		// The size, crop and padding are applied only when a view is first built, so a later
		// setThumbnailSize reaches new views but not recycled ones.
		if (convertView == null) { 
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(thumbnailSize, thumbnailSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setAdjustViewBounds(true);
		} else {
			imageView = (ImageView) convertView; 
		}
		
		Bitmap b = (Bitmap)bitmaps.get(position);
		imageView.setImageBitmap(b);
		
		return imageView;
	}
	
	public void addBitmap(Bitmap b)
	{
		bitmaps.add(b);
	}
	
	public void insertBitmap(int position, Bitmap b)
	{
		bitmaps.add(position, b);
	}
	
	public void removeBitmap(int position)
	{
		bitmaps.remove(position);
	}
	
	public void clearBitmaps()
	{
		bitmaps = new ArrayList();
		bitmaps.clear();
	}
	
	public Bitmap getBitmap(int position)
	{
		return (Bitmap)bitmaps.get(position);
	}
}
