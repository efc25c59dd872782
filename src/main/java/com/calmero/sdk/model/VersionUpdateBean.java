/*
 * Holds a response payload as a tree of plain serializable beans: the top level adds an info
 * object and an untyped list to whatever BaseData carries, and InfoBean groups nested beans for
 * version data, contact links, integer config switches and share info. Every class only stores and
 * returns values set on it, and no method validates, copies or derives anything, so callers see
 * exactly what was put in, nulls included. Callback.onAfter reads ret, msg and sessionid through
 * BaseData, so this type can serve as its target type, with those fields on the base and the rest
 * here.
 */
package com.calmero.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * InfoBean, QgInfoBean, KfInfoBean and ConfigBean also implement Serializable, so each of those
 * nested beans can be written out along with the outer object.
 */
public class VersionUpdateBean extends BaseData implements Serializable {
	private InfoBean info;
	/**
	 * The wildcard element type means elements can only be read as Object; code using them must
	 * know the real type and cast to it.
	 */
	private List<?> lists;

	public InfoBean getInfo() {
		return info;
	}

	public List<?> getLists() {
		return lists;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	public void setLists(List<?> lists) {
		this.lists = lists;
	}


	/**
	 * Every reference field starts null and stays null until its setter is called; flag is an int
	 * and reads 0 when never set, so a 0 cannot be told apart from an absent value.
	 */
	public static class InfoBean implements Serializable {

		/**
		 * Kept as a String, unlike the int flag, so any test of it is a string comparison.
		 */
		private String is_qg;
		private String default_head_img;
		private String url;
		private int flag;
		private KfInfoBean kf_info;
		private QgInfoBean qg_info;
		/**
		 * The list is stored and returned by reference as given, so changes made through the
		 * returned list show up in this bean.
		 */
		private List<String> domains;
		private ConfigBean config;
		private ShareInfoBean share_info;

		public ConfigBean getConfig() {
			return config;
		}

		public void setConfig(ConfigBean config) {
			this.config = config;
		}

		public ShareInfoBean getShare_info() {
			return share_info;
		}

		public void setShare_info(ShareInfoBean share_info) {
			this.share_info = share_info;
		}

		public List<String> getDomains() {
			return domains;
		}

		public void setDomains(List<String> domains) {
			this.domains = domains;
		}

		public String getIs_qg() {
			return is_qg;
		}

		public String getDefault_head_img() {
			return default_head_img;
		}

		public String getUrl() {
			return url;
		}

		public int getFlag() {
			return flag;
		}

		public KfInfoBean getKf_info() {
			return kf_info;
		}

		public void setIs_qg(String is_qg) {
			this.is_qg = is_qg;
		}

		public void setDefault_head_img(String default_head_img) {
			this.default_head_img = default_head_img;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public void setKf_info(KfInfoBean kf_info) {
			this.kf_info = kf_info;
		}

		public QgInfoBean getQg_info() {
			return qg_info;
		}

		public void setQg_info(QgInfoBean qg_info) {
			this.qg_info = qg_info;
		}

		/**
		 * All eight fields, versionCode and sdkVersionCode included, are Strings, so comparing
		 * versions numerically needs parsing first; this class never parses or checks them.
		 */
		public static class QgInfoBean implements Serializable {
			private String updateTip;

			private String versionName;

			private String sdkVersionName;

			private String downloadPath;

			private String versionCode;

			private String downloadType;

			private String sdkVersionCode;

			private String updateType;

			public String getUpdateTip() {
				return updateTip;
			}

			public void setUpdateTip(String updateTip) {
				this.updateTip = updateTip;
			}

			public String getVersionName() {
				return versionName;
			}

			public void setVersionName(String versionName) {
				this.versionName = versionName;
			}

			public String getSdkVersionName() {
				return sdkVersionName;
			}

			public void setSdkVersionName(String sdkVersionName) {
				this.sdkVersionName = sdkVersionName;
			}

			public String getDownloadPath() {
				return downloadPath;
			}

			public void setDownloadPath(String downloadPath) {
				this.downloadPath = downloadPath;
			}

			public String getVersionCode() {
				return versionCode;
			}

			public void setVersionCode(String versionCode) {
				this.versionCode = versionCode;
			}

			public String getDownloadType() {
				return downloadType;
			}

			public void setDownloadType(String downloadType) {
				this.downloadType = downloadType;
			}

			public String getSdkVersionCode() {
				return sdkVersionCode;
			}

			public void setSdkVersionCode(String sdkVersionCode) {
				this.sdkVersionCode = sdkVersionCode;
			}

			public String getUpdateType() {
				return updateType;
			}

			public void setUpdateType(String updateType) {
				this.updateType = updateType;
			}
		}

		/**
		 * The getters for bbs_url, guard_url and official_url return an empty string instead of
		 * null, while the other five getters return null when unset, so callers of those five must
		 * still check for null.
		 */
		public static class KfInfoBean implements Serializable {

			private String contactURL;

			private String pyq_url;

			private String bbs_url;

			private String guard_url;

			private String official_url;

			private String kfq;

			private String kfq_url;

			private String kft;

			public String getPyq_url() {
				return pyq_url;
			}

			public void setPyq_url(String pyq_url) {
				this.pyq_url = pyq_url;
			}

			public String getContactURL() {
				return contactURL;
			}

			public void setContactURL(String contactURL) {
				this.contactURL = contactURL;
			}

			public String getBbs_url() {
				// Example: before setBbs_url is called, or after setBbs_url(null), this returns ""
				// rather than null.
				return bbs_url == null ? "" : bbs_url;
			}

			public void setBbs_url(String bbs_url) {
				this.bbs_url = bbs_url;
			}

			public String getGuard_url() {
				return guard_url == null ? "" : guard_url;
			}

			public void setGuard_url(String guard_url) {
				this.guard_url = guard_url;
			}

			public String getOfficial_url() {
				return official_url == null ? "" : official_url;
			}

			public void setOfficial_url(String official_url) {
				this.official_url = official_url;
			}

			public String getKfq_url() {
				return kfq_url;
			}

			public void setKfq_url(String kfq_url) {
				this.kfq_url = kfq_url;
			}

			public String getKfq() {
				return kfq;
			}

			public void setKfq(String kfq) {
				this.kfq = kfq;
			}

			public String getKft() {
				return kft;
			}

			public void setKft(String kft) {
				this.kft = kft;
			}
		}

		/**
		 * Every switch is an int, so one that is never set reads 0; the class attaches no meaning
		 * to the values and keeps no relation between fields.
		 */
		public static class ConfigBean implements Serializable {

			private int UIForce;

			private int UIType;

			private int webLeiXing;

			private int float_window_icon;

			private int game_env;

			private int game_type;

			private int pptype;

			private int right_in;

			private int sCus;

			private int sPac;

			private int sRec;

			private int welcome_img;

			private int window_top_bg;

			/**
			 * Untyped like the top-level lists: elements come back as Object.
			 */
			private List<?> localPushArr;

			public int getUIForce() {
				return UIForce;
			}

			public void setUIForce(int UIForce) {
				this.UIForce = UIForce;
			}

			public int getUIType() {
				return UIType;
			}

			public void setUIType(int UIType) {
				this.UIType = UIType;
			}

			public int getWebLeiXing() {
				return webLeiXing;
			}

			public void setWebLeiXing(int webLeiXing) {
				this.webLeiXing = webLeiXing;
			}

			public int getFloat_window_icon() {
				return float_window_icon;
			}

			public void setFloat_window_icon(int float_window_icon) {
				this.float_window_icon = float_window_icon;
			}

			public int getGame_env() {
				return game_env;
			}

			public void setGame_env(int game_env) {
				this.game_env = game_env;
			}

			public int getGame_type() {
				return game_type;
			}

			public void setGame_type(int game_type) {
				this.game_type = game_type;
			}

			public int getPptype() {
				return pptype;
			}

			public void setPptype(int pptype) {
				this.pptype = pptype;
			}

			public int getRight_in() {
				return right_in;
			}

			public void setRight_in(int right_in) {
				this.right_in = right_in;
			}

			public int getSCus() {
				return sCus;
			}

			public void setSCus(int sCus) {
				this.sCus = sCus;
			}

			public int getSPac() {
				return sPac;
			}

			public void setSPac(int sPac) {
				this.sPac = sPac;
			}

			public int getSRec() {
				return sRec;
			}

			public void setSRec(int sRec) {
				this.sRec = sRec;
			}

			public int getWelcome_img() {
				return welcome_img;
			}

			public void setWelcome_img(int welcome_img) {
				this.welcome_img = welcome_img;
			}

			public int getWindow_top_bg() {
				return window_top_bg;
			}

			public void setWindow_top_bg(int window_top_bg) {
				this.window_top_bg = window_top_bg;
			}

			public List<?> getLocalPushArr() {
				return localPushArr;
			}

			public void setLocalPushArr(List<?> localPushArr) {
				this.localPushArr = localPushArr;
			}
		}
	}
}
