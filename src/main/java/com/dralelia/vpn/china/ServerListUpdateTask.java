/*
 * Refreshes one server list row off the UI thread. The row comes in as params, and its column 2
 * holds an encoded ping time, decoded to the raw value or, when ping values are hidden, to a
 * quality label. onPostExecute builds the map the list adapter reads and replaces the entry at the
 * index in column 4.
 */
package com.dralelia.vpn.china;

import android.os.AsyncTask;

import com.dralelia.vpn.china.alipay.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class ServerListUpdateTask extends AsyncTask {

	private VpnActivity activity;

	ServerListUpdateTask(VpnActivity activity) {
		this.activity = activity;
	}
	
	protected Object doInBackground(Object[] params) {
		String[] serverInfo=(String[])params;
		String speed="";
		if(activity.settings.isPingValueShown()) {
			speed = ResponseDecoder.decode(serverInfo[2]);
		}else {
			VpnApi api=activity.api;
			String pingTime = ResponseDecoder.decode(serverInfo[2]);
			// Only digit strings with at most one dot are parsed; any other non-empty text leaves
			// speed empty.
			if(pingTime!=null && !"".equals(pingTime) && Pattern.compile("[0-9]*(\\.?)[0-9]*").matcher(pingTime).matches()){
				double time = Double.parseDouble(pingTime);
				// Under 300 gives ping_value_1, 450 or more gives ping_value_3, anything between
				// gives ping_value_2; for example 320 maps to ping_value_2.
				speed = time < 300D ? "("+api.getResourceString(R.string.ping_value_1)+")": time >= 450D ? "("+api.getResourceString(R.string.ping_value_3)+")": "("+api.getResourceString(R.string.ping_value_2)+")";
			}
		}
		// Input columns 0 to 4 keep their places, the speed text goes to 5, and input column 5
		// moves to 6, which onPostExecute reads as the vip field.
		return new String[]{serverInfo[0],serverInfo[1],serverInfo[2],serverInfo[3],serverInfo[4],speed,serverInfo[5]};
	}
	
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		String[] serverInfo = (String[])result;
		Map map=new HashMap();
		map.put("_phone_icon",activity.getServerIcon(serverInfo[0]));
		map.put("_ipname",serverInfo[1]);
		// The shown address is always this fixed masked string, never the row's own value.
		map.put("_ip","******.net");
		map.put("_left",serverInfo[3]);
		map.put("_speed",serverInfo[5]);
		map.put("_vip",serverInfo[6]);
		//更新列表项
		activity.serverItems.set(Integer.parseInt(serverInfo[4]),map);
		// Column 4 must be a valid integer index into serverItems, or set throws before the
		// adapter is notified.
		activity.listAdapter.notifyDataSetChanged();
	}

}
