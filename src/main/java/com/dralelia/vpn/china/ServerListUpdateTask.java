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
		String s6="";
		if(activity.settings.isPingValueShown()) {
			s6 = ResponseDecoder.decode(serverInfo[2]);
		}else {
			VpnApi api=activity.api;
			String s8 = ResponseDecoder.decode(serverInfo[2]);
			if((s8!=null && ("".equals(s8))==false) && Pattern.compile("[0-9]*(\\.?)[0-9]*").matcher(s8).matches()){
				double d2 = Double.parseDouble(s8);
				s6 = d2 < 300D ? "("+api.getResourceString(R.string.ping_value_1)+")": ((d2 < 300D) || (d2 >= 450D)) ? "("+api.getResourceString(R.string.ping_value_3)+")": "("+api.getResourceString(R.string.ping_value_2)+")";
			}
		}
		return new String[]{serverInfo[0],serverInfo[1],serverInfo[2],serverInfo[3],serverInfo[4],s6,serverInfo[5]};
	}
	
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		String[] serverInfo = (String[])result;
		Map map=new HashMap();
		map.put("_phone_icon",activity.getServerIcon(serverInfo[0]));
		map.put("_ipname",serverInfo[1]);
		map.put("_ip","******.net");
		map.put("_left",serverInfo[3]);
		map.put("_speed",serverInfo[5]);
		map.put("_vip",serverInfo[6]);
		//更新列表项
		activity.serverItems.set(Integer.parseInt(serverInfo[4]),map);
		activity.listAdapter.notifyDataSetChanged();
	}

}
