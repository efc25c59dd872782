/*
 * Wraps a BaseData response with one info object of four String fields that are only stored and
 * returned.
 */
package com.calmero.sdk.model;

public class WebPayPayquery extends BaseData {
	private WebPayPayqueryInfo info;
	
	

	public WebPayPayqueryInfo getInfo() {
		return info;
	}



	public void setInfo(WebPayPayqueryInfo info) {
		this.info = info;
	}



	/**
	 * Unlike the beans in VersionUpdateBean, this nested class is not Serializable; success is a
	 * String, so any success test is a string comparison.
	 */
	public static class WebPayPayqueryInfo {

		private String htmStr;

		private String oi;

		private String success;

		private String ymStr;

		public String getHtmStr() {
			return htmStr;
		}

		public String getOi() {
			return oi;
		}

		public String getSuccess() {
			return success;
		}

		public String getYmStr() {
			return ymStr;
		}


		public void setHtmStr(String htmStr) {
			this.htmStr = htmStr;
		}

		public void setOi(String oi) {
			this.oi = oi;
		}

		public void setSuccess(String success) {
			this.success = success;
		}

		public void setYmStr(String ymStr) {
			this.ymStr = ymStr;
		}

	}

}
