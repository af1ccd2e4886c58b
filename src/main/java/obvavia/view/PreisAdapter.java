/*
 * Renders a list of price offers, each a map of string fields, into preis_row views showing price,
 * shipping, availability, shop logo and a click-out button. Fonts and the button colour come from
 * the context, which getView casts to MainActivity. Recycled rows are reset on every bind by
 * setting each optional view's visibility in both branches. The static clickOutButton and url are
 * overwritten on each bind. The per-row link is kept in view tags.
 */
package obvavia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PreisAdapter extends BaseAdapter {

	   private Context context;
	   private ArrayList<HashMap<String, String>> data;
	   /**
	    * This field is static, so every instance shares it, and each constructor replaces it with
	    * the inflater from its own context.
	    */
	   private static LayoutInflater inflater = null;
	   public ImageLoader imageLoader;
	   /**
	    * Because getView reassigns these on every row, they hold the most recently bound row, not
	    * the row a user taps.
	    */
	   static public Button clickOutButton;
	   static public String url;
	   
	   public PreisAdapter(Context context, ArrayList<HashMap<String, String>> offers) {
	        this.context = context;
	        data = offers;
	        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader = new ImageLoader(this.context.getApplicationContext());
	    }
	   
	    public int getCount() {
	        return data.size();
	    }

	    /**
	     * This returns the position rather than the offer map, so callers needing the data must
	     * index their own list.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	    	 View vi = convertView;
	    	 System.out.println("POSITION " + position);
	    	 
	        if (convertView == null)
	            vi = inflater.inflate(R.layout.preis_row, null);
	        
	        TextView shopTrenner = (TextView) vi.findViewById(R.id.shopTrenner);
	        TextView productName = (TextView) vi.findViewById(R.id.productName);
	        TextView preis = (TextView) vi.findViewById(R.id.preisText);
	        TextView shipping = (TextView) vi.findViewById(R.id.preisShipping);
		    TextView available = (TextView) vi.findViewById(R.id.preisAvailable);
		    TextView preisZusatz = (TextView) vi.findViewById (R.id.preisZusatz);
	        ImageView thumb_image=(ImageView)vi.findViewById(R.id.imagePreis); 
	        ImageView imageEbay=(ImageView)vi.findViewById(R.id.imageEbay); 
	        
	        // The context must be a MainActivity, or this cast throws ClassCastException.
	        preisZusatz.setTypeface(((MainActivity)context).getMediumTypeface());
	        
	        HashMap<String, String> product = data.get(position);
	        
	        preis.setTypeface(((MainActivity)context).getTypeface());
	        preis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
	        // A price of "19,99" with currency "EUR" shows as "19,99 EUR*".
	        preis.setText(product.get("price") + " " + product.get("priceCurrency") + "*");
	        
	        shipping.setText("Versandkosten: " + product.get("shippingCosts") + " " + product.get("shippingCurrency"));
	        shipping.setTypeface(((MainActivity)context).getMediumTypeface());
	        shipping.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
	        
	        available.setText(product.get("availabilityText"));
	        available.setTypeface(((MainActivity)context).getMediumTypeface());
	        available.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
	        
	        		
	        imageLoader.displayImage(product.get("shopLogoUrl"), position, thumb_image);
	        
	        // The same fixed logo is loaded into every row but is only visible when shopTrenner is
	        // not "false".
	        imageLoader.displayImage("http://www.obvavia.de/bundles/idgpcwelt/images/ebay-logo-2.jpg", position, imageEbay);
	        
	        url = product.get("clickoutLink");
	        // The link is stored on both the row and the button, so click handlers can read the
	        // link of the row that was actually tapped.
	        vi.setTag(url);
	        clickOutButton = (Button)vi.findViewById(R.id.preisShop);
	        clickOutButton.setTypeface(((MainActivity)context).getTypeface());
	        clickOutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
	        // The channel colour is hex without '#'; "1A2B3C" becomes "#1A2B3C". Malformed values
	        // make parseColor throw.
	        clickOutButton.setBackgroundColor(Color.parseColor("#"+((MainActivity)context).getChannelColor()));
	        clickOutButton.setText(product.get("buttonText"));
	        clickOutButton.setTag(url);       
	        
	        // The map must contain buttonText and shopTrenner. A missing key yields null, and the
	        // equals call then throws. The text "Zum Shop" hides the product name.
	        if(product.get("buttonText").equals("Zum Shop")){
	        	productName.setVisibility(View.GONE);
	        } else {
	        	productName.setVisibility(View.VISIBLE);
	        	productName.setText(product.get("productName"));
	        	productName.setTypeface(((MainActivity)context).getMediumTypeface());
	        	productName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
	        }
	        
	        // Only the exact string "false" hides the separator and eBay logo; any other value,
	        // such as "true", shows them.
	        if(product.get("shopTrenner").equals("false")){
	        	shopTrenner.setVisibility(View.GONE);
	        	imageEbay.setVisibility(View.GONE);
	        } else {
	        	shopTrenner.setVisibility(View.VISIBLE);
	        	imageEbay.setVisibility(View.VISIBLE);
	        }
	        
	        return vi;
	    }
	
}
