/*
 * Runs a screen where the user picks travellers from a grid, loaded as JSON from the server, and
 * keeps the chosen traveller IDs in one list shared by the grid adapter and the buttons. On create
 * it shows a banner ad, restores the earlier selection from shared preferences and starts a
 * background task that fills the grid. Each row's checkbox adds or removes that traveller's ID in
 * the list. The forward button saves the list and moves on only when it is non-empty. The back
 * button and system back save it and open Trip.
 */
package com.jalreria.ezpacking;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalreria.ezpacking.Model.Model_traveler;
import com.jalreria.ezpacking.controller.Connection;
import com.jalreria.ezpacking.controller.WebUrls;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravlerNew extends Activity {

	AdapterTravelerGrid adapter_traveler;
	ArrayList<Model_traveler> array_traveler;
	GridView gridview_traveler;
	LinearLayout img_forword, img_backward;

	/**
	 * Replaced in onCreate by the stored selection; the buttons and every checkbox listener read
	 * and change this same list.
	 */
	ArrayList<String> shared_selected_traveler = new ArrayList<>();
	BaseClass baseclass;
	CoordinatorLayout coordinatorLayout;
	ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.traveler_new);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		Log.i("TravelerNew", "TravelerNew");
		array_traveler = new ArrayList<Model_traveler>();
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		shared_selected_traveler = SharedPrefrenceUtil.getPrefrence(
				TravlerNew.this, "selected_traveler");
		// The null fallback keeps the size, add and remove calls below from throwing when nothing
		// has been stored yet.
		if (shared_selected_traveler == null) {
			shared_selected_traveler = new ArrayList<String>();
		}
		gridview_traveler = (GridView) findViewById(R.id.gridview_traveler);
		baseclass = new BaseClass();
		// The grid stays empty until this task's onPostExecute sets the adapter.
		new Http_travelerURl().execute();

		gridview_traveler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		img_forword = (LinearLayout) findViewById(R.id.img_forword);
		img_forword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Log.i("arrayselected_traveler",
						shared_selected_traveler.toString());

				StringBuffer strbuffer = new StringBuffer();
				for (int i = 0; i < shared_selected_traveler.size(); i++) {
					strbuffer.append(shared_selected_traveler.get(i));
				}

				// An empty selection shows a snackbar and neither saves nor navigates; e.g. ["3"]
				// is saved and Activitynew_class opens.
				if (shared_selected_traveler.size() > 0) {

					SharedPrefrenceUtil.setPrefrence(
							TravlerNew.this.getApplicationContext(),
							"selected_traveler", shared_selected_traveler);

					Log.i("selected_traveler",
							shared_selected_traveler.toString());
					Intent myIntent = new Intent(TravlerNew.this,
							Activitynew_class.class);
					startActivity(myIntent);
				} else {

					BaseClass.snackbar(coordinatorLayout,
							"Please select Traveller");
				}

			}
		});

		img_backward = (LinearLayout) findViewById(R.id.img_backward);
		img_backward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike forward, this saves the selection even when it is empty.
				SharedPrefrenceUtil.setPrefrence(
						TravlerNew.this.getApplicationContext(),
						"selected_traveler", shared_selected_traveler);
				Log.i("selected_traveler", shared_selected_traveler.toString());
				Intent myIntent = new Intent(TravlerNew.this, Trip.class);
				startActivity(myIntent);
			}
		});

		if (baseclass.isNetworkAvailable(TravlerNew.this)) {
		}

	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first; the selection is then saved and Trip is started.
		super.onBackPressed();

		SharedPrefrenceUtil.setPrefrence(
				TravlerNew.this.getApplicationContext(), "selected_traveler",
				shared_selected_traveler);
		Log.i("selected_traveler", shared_selected_traveler.toString());
		Intent myIntent = new Intent(TravlerNew.this, Trip.class);
		startActivity(myIntent);
	}

	private class Http_travelerURl extends AsyncTask<String, Void, String> {
		/**
		 * The defaults make every failed path end in a toast: the flag stays non-"0" unless the
		 * server sends "0", and the message stays generic unless the server supplies one.
		 */
		String res_flag = "wrong";
		String res_msg = "Something Wrong";
		String Traveler_ID = "0";

		@Override
		protected void onPreExecute() {
			// Kept in the activity field so onPostExecute can dismiss it on the UI thread.
			mProgressDialog = ProgressDialog.show(TravlerNew.this, "",
					"Please wait. . .");

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The query text is appended directly, so the base URL has to supply its own
				// separator.
				String url = WebUrls.traveler_URL + "Traveler_ID="
						+ Traveler_ID;

				String str_response = Connection.getconnection(url,
						TravlerNew.this);
				JSONObject jobj = new JSONObject(str_response);
				res_flag = jobj.getString("Statuscode");
				// Read before the status check, so a response without "Data" throws into the catch
				// even when the status is non-zero, and the toast then shows the default message.
				JSONArray jarray_traveler = jobj.getJSONArray("Data");

				if (res_flag.equalsIgnoreCase("0")) {
					for (int i = 0; i < jarray_traveler.length(); i++) {
						Model_traveler model_traveler = new Model_traveler();
						JSONObject jobj_traveler = jarray_traveler
								.getJSONObject(i);
						model_traveler.setTraveler_ID(jobj_traveler
								.getString("Traveler_ID"));
						model_traveler.setTraveler_Name(jobj_traveler
								.getString("Traveler_Name"));
						model_traveler.setTraveler_Image(jobj_traveler
								.getString("Traveler_Image"));

						// Rows keep server order and go into the activity's list, which the
						// adapter later receives.
						array_traveler.add(model_traveler);
					}
				} else {
					res_msg = jobj.getString("Message");
				}
			} catch (Exception e) {
				// Any failure, whether network, JSON parsing or a missing key, forces the error
				// branch in onPostExecute.
				res_flag = "wrong";
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// progress dismiss here........
			mProgressDialog.dismiss();
			// Only status "0" binds the grid; any other value shows res_msg instead.
			if (res_flag.equalsIgnoreCase("0")) {

				adapter_traveler = new AdapterTravelerGrid(array_traveler,
						TravlerNew.this);
				gridview_traveler.setAdapter(adapter_traveler);

			} else {

				BaseClass.showToast(TravlerNew.this, res_msg);
			}

		}
	}

	/* AdapterForTraveler */

	public class AdapterTravelerGrid extends BaseAdapter {
		/**
		 * Shadows the activity's list; the constructor points it at the list passed in, so here
		 * both refer to one list.
		 */
		ArrayList<Model_traveler> array_traveler = new ArrayList<Model_traveler>();
		private Context mContext;
		/**
		 * Images load through the Volley ImageLoader held by the app singleton.
		 */
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		ArrayList<String> selectedTraveler = new ArrayList<String>();
		private LruCache<String, Bitmap> mMemoryCache;
		ViewHolder holder;

		public AdapterTravelerGrid(ArrayList<Model_traveler> array_traveler,
				Context context) {
			this.array_traveler = array_traveler;
			mContext = context;
			selectedTraveler = SharedPrefrenceUtil.getPrefrence(mContext,
					"selected_traveler");
		}

		@Override
		public int getCount() {
			return array_traveler.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object or id is exposed; rows are looked up by position in array_traveler.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Because viewHolder is never assigned, the inflate branch runs on every call, so
			// holder always refers to this fresh row.
			holder = new ViewHolder();
			final Model_traveler model = array_traveler.get(position);
			ViewHolder viewHolder = null;

			LayoutInflater inflater = LayoutInflater.from(mContext);
			// a new view is always inflated; convertView is not reused
			if (null == viewHolder) {
				convertView = inflater.inflate(R.layout.traveler_new_custom,
						null);

				holder.iv_traveler = (NetworkImageView) convertView
						.findViewById(R.id.iv_traveler);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkbox);

				convertView.setTag(holder);
			}

			// When the selection is non-empty, each model's flag is reset from membership: with
			// ["2"], row "2" is checked and row "3" unchecked. An empty selection leaves models
			// with their current flags.
			if (shared_selected_traveler != null) {
				if (shared_selected_traveler.size() > 0) {
					Log.i("if", "if");

					if (shared_selected_traveler.contains(array_traveler
							.get(position).getTraveler_ID())) {
						Log.i("contain", array_traveler.get(position)
								.getTraveler_Name());

						model.setIschecked(true);
					} else {
						Log.i("contain not", array_traveler.get(position)
								.getTraveler_Name());

						model.setIschecked(false);
					}
				}

			} else {
				Log.i("else", "else");
				holder.checkBox.setChecked(false);
			}

			// Set before the listener is attached below, so on a fresh row this does not fire the
			// listener and cannot change the selection.
			holder.checkBox.setChecked(model.getIschecked());

			// NetworkImageView fetches the URL through the shared loader.
			holder.iv_traveler.setImageUrl(model.getTraveler_Image(),
					imageLoader);

			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							Log.i("checkobx click", "checkobx click");
							// The model flag is updated too, so the check state survives when the
							// row is rebuilt.
							model.setIschecked(isChecked);

							// Example: with ["1"], checking row "4" gives ["1","4"], and
							// unchecking "1" then gives ["4"]; remove drops one ID that is equal
							// to the given one.
							if (isChecked) {
								shared_selected_traveler.add(array_traveler
										.get(position).getTraveler_ID());
							} else {
								shared_selected_traveler.remove(array_traveler
										.get(position).getTraveler_ID());
							}

						}
					});

			return convertView;
		}

		/**
		 * Repeats the activity's fetch-and-bind. Inside the adapter, array_traveler resolves to
		 * the adapter's own field, so rows are added to that list and it is passed to the new
		 * adapter.
		 */
		private class Http_travelerURl extends AsyncTask<String, Void, String> {
			String res_flag = "wrong";
			String res_msg = "Something Wrong";
			String Traveler_ID = "0";

			@Override
			protected void onPreExecute() {
				// Uses the outer activity's dialog field, so it shares one reference with the
				// outer task.
				mProgressDialog = ProgressDialog.show(TravlerNew.this, "",
						"Please wait. . .");

			}

			@Override
			protected String doInBackground(String... params) {
				try {
					String url = WebUrls.traveler_URL + "Traveler_ID="
							+ Traveler_ID;

					String str_response = Connection.getconnection(url,
							TravlerNew.this);
					JSONObject jobj = new JSONObject(str_response);
					res_flag = jobj.getString("Statuscode");
					JSONArray jarray_traveler = jobj.getJSONArray("Data");

					if (res_flag.equalsIgnoreCase("0")) {
						for (int i = 0; i < jarray_traveler.length(); i++) {
							Model_traveler model_traveler = new Model_traveler();
							JSONObject jobj_traveler = jarray_traveler
									.getJSONObject(i);
							model_traveler.setTraveler_ID(jobj_traveler
									.getString("Traveler_ID"));
							model_traveler.setTraveler_Name(jobj_traveler
									.getString("Traveler_Name"));
							model_traveler.setTraveler_Image(jobj_traveler
									.getString("Traveler_Image"));

							array_traveler.add(model_traveler);
						}
					} else {
						res_msg = jobj.getString("Message");
					}
				} catch (Exception e) {
					res_flag = "wrong";
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				// progress dismiss here........
				mProgressDialog.dismiss();
				if (res_flag.equalsIgnoreCase("0")) {

					adapter_traveler = new AdapterTravelerGrid(array_traveler,
							TravlerNew.this);
					gridview_traveler.setAdapter(adapter_traveler);

				} else {

					BaseClass.showToast(TravlerNew.this, res_msg);
				}

			}
		}

		/**
		 * Holds one row's image and checkbox views; it is attached to the row with setTag.
		 */
		public class ViewHolder {
			NetworkImageView iv_traveler;
			CheckBox checkBox;
		}
	}
}
