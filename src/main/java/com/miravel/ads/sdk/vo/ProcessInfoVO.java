/*
 * Carries one process's user ID, process ID, name and package names, and turns them into a JSON
 * object keyed by those field names.
 */
package com.miravel.ads.sdk.vo;

import com.miravel.ads.sdk.utils.MVLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用运行时的进程信息（运行信息）
 */
public class ProcessInfoVO {
	
	/** 应用进程所用用户ID */
	public int uid;
	/** 应用进程所在进程ID */
	public int pid;
	/** 应用进程所在进程名称 */
	public String pn;
	/** 应用进程所拥有的多个包名 */
	public String[] pkg;
	
	public JSONObject getJsonObject(){
		JSONObject jObj = null ;
		try {
			jObj = new JSONObject();
			
			jObj.put("uid", this.uid);
			jObj.put("pid", this.pid);
			jObj.put("pn", this.pn);
			JSONArray pkgArray = new JSONArray();
			// A null pkg throws here; the catch logs it and the method returns null.
			for(int i = 0 ; i < pkg.length ; i++)
				pkgArray.put(pkg[i]);
			jObj.put("pkg", pkgArray);
			
		} catch (Exception e) {
			MVLog.e("组装JSON对象失败 Error=" + e.getMessage() );
			jObj = null;
		}
		return jObj ;
	}

}
