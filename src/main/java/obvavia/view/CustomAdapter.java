/*
 * Feeds the navigation drawer list. Each row shows a channel name and an icon string taken from
 * two parallel arrays at the same index, both drawn in MainActivity's shared font. The first row
 * is tinted with the activity's current channel color, which is read each time that row is drawn.
 */
package obvavia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class CustomAdapter extends BaseAdapter {
	
	String [] result;
	String [] icons;
	private MainActivity mainActivity;
	Context context;
	int [] imageId;
	// Static, so each new adapter replaces the inflater for every instance.
	private static LayoutInflater inflater=null;	

	 	public class Holder
	    {
	        TextView tv;
	        TextView icon;
	    }
	    public CustomAdapter(MainActivity mainActivity, String[] channelNames, String[] channelIcons, int[] channelImages) {
	    	this.mainActivity=mainActivity;
	        result=channelNames;
	        icons=channelIcons;
	        context=mainActivity;
	        imageId=channelImages;
	        inflater = ( LayoutInflater )context.
	                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }




	@Override
	public int getCount() {
		// The row count comes from the names array, so the icons array must be at least as long or
		// getView fails with an index error.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
				return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.drawer_list_item, null);
		holder.tv=(TextView) rowView.findViewById(R.id.label1);
        holder.tv.setTypeface(MainActivity.font);
		holder.tv.setText(result[position]);
        holder.icon=(TextView) rowView.findViewById(R.id.icon1);
        holder.icon.setTypeface(MainActivity.font);
        holder.icon.setText(icons[position]);
        // The color text gets a '#' prefix, so getChannelColor must return six or eight hex
        // digits; for example "FF0000" gives red, and other text makes parseColor throw.
        if(position==0){
            rowView.setBackgroundColor(Color.parseColor("#"+mainActivity.getChannelColor()));
        }
        return rowView;
	}
}
