package com.brirevio.dataeyesdk;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * Represents the DataEye SDK API singleton.
 * 
 * To get the DataEyeAPI object call {@link #getInstance(Context, String, String)}.
 * 
 */
public class DataEyeAPI
{

	/**
	 * Unit codes for the windowed getUsageInfo. Zero or negative values are rejected there and
	 * give null. Values above 4 give zeroed usage.
	 */
	public static final int TIME_UNIT_MINUTE = 1;
	public static final int TIME_UNIT_HOUR = 2;
	public static final int TIME_UNIT_DAY = 3;
	public static final int TIME_UNIT_MONTH = 4;

	/**
	 * 1024 * 1024 = 1,048,576 bytes.
	 */
	public static final int MB = 1024 * 1024;

	public static final int COMPLETION_OK = 1;
	public static final int COMPLETION_FAILED = 2;

	/*
	 * intent string constants
	 */
	/** Called when near timelimit */
	public static final String ACTION_REACH_NEARTIMELIMIT = "com.brirevio.dataeyesdk.action.REACH_NEARTIMELIMIT";
	/** Called when near datalimit */
	public static final String ACTION_REACH_NEARDATALIMIT = "com.brirevio.dataeyesdk.action.REACH_NEARDATALIMIT";
	/** Called when reach timelimit */
	public static final String ACTION_REACH_TIMELIMIT = "com.brirevio.dataeyesdk.action.REACH_TIMELIMIT";
	/** Called when reach datalimit */
	public static final String ACTION_REACH_DATALIMIT = "com.brirevio.dataeyesdk.action.REACH_DATALIMIT";
	/** Called when an application access is blocked */
	public static final String ACTION_BLOCKING_POPUP = "com.brirevio.dataeyesdk.action.BLOCKING_POPUP";
	/** Called when we need to upsell user */
	public static final String ACTION_UPSELL = "com.brirevio.dataeyesdk.action.UPSELL";

	/*
	 * application status mask
	 */
	/** Blacklisted applications */
	public static final int LIST_TYPE_MASK_OFFER = 1;
	/** Purchased applications */
	public static final int LIST_TYPE_MASK_PURCHASE = 2;
	/** Applications */
	public static final int LIST_TYPE_MASK_APP = 4;
	/** Carrier applications */
	public static final int LIST_TYPE_MASK_CARRIER = 8;
	/** Reward applications */
	public static final int LIST_TYPE_MASK_REWARD = 16;
	/** Lifestyle applications */
	public static final int LIST_TYPE_MASK_LIFESTYLE = 32;

	private static final String TAG = "DataEyeAPI";

	// singleton instance
	private static DataEyeAPI instance;

	// context
	private final Context context;
	private final ServiceManager manager;

	/** Internal method. */
	private DataEyeAPI(Context context, String identity, String signature)
	{
		// save context
		this.context = context;
		// Runs only once, from the first getInstance call. Later calls return the existing
		// instance, and their context, identity and signature are ignored.
		VpnManager.sendEvent(this.context, identity, signature);

		// obtain a reference to service manager
		manager = ServiceManager.getInstance(this.context);
	}

	/**
	 * Gets singleton DataEyeAPI instance.
	 * 
	 * @param context
	 *            the context
	 * @return the singleton DataEyeAPI instance
	 */
	public static DataEyeAPI getInstance(Context context, String identity, String signature)
	{
		// if instance is null
		if (instance == null)
		{
			// synchronize operations
			synchronized (DataEyeAPI.class)
			{
				// if instance is null again
				if (instance == null)
				{
					// create new object
					instance = new DataEyeAPI(context, identity, signature);
				}
			}
		}

		// return the instance
		return instance;
	}

	/**
	 * Checks if VPN service is running
	 * @return true if VPN is running
	 */
	public boolean isServiceRunning()
	{
		// get vpn service
		manager.getService(3);
		// The service lookup above is made only for its call; its result is discarded before this
		// static query.
		return VpnManager.isVpnServiceRunning();
	}

	/**
	 * Starts VPN service
	 */
	public void startService()
	{
		// get vpn service
		VpnManager mgr = (VpnManager) manager.getService(3);
		// start vpn service
		mgr.start();
	}

	/**
	 * Stops VPN service
	 */
	public void stopService()
	{
		// get vpn service
		VpnManager mgr = (VpnManager) manager.getService(3);
		// stop vpn service
		mgr.stop();
	}

	/**
	 * Checks if the SDK is supported on this device
	 * @return true if supported
	 */
	public boolean isSupported()
	{
		// get vpn service
		manager.getService(3);
		// return core support
		return SdkCore.isSupported();
	}

	/**
	 * Gets recent time in device
	 * @return the recent time
	 */
	public long getNtpTime()
	{
		// get offer store
		manager.getService(5);
		// return ntp time
		return NtpClock.getTime();
	}

	/**
	 * Gets the usage info of this application.
	 * 
	 * @return the usage info
	 */
	public UsageInfo getUsageInfo()
	{
		// get usage of my context
		return getUsageInfo(context.getPackageName());
	}

	/**
	* Gets the usage info.
	* 
	* @param packageName The application package name.
	* @return the usage info
	*/
	public UsageInfo getUsageInfo(String packageName)
	{
		// create usage info
		UsageInfo usage;
		// if uid is null
		AppInfo uid = getAppInfo(packageName);
		// A package that is not installed, or not in the app list, gives a zeroed UsageInfo rather
		// than null.
		if (uid == null)
		{
			// create empty info
			usage = new UsageInfo();
		}
		else
		{
			// create counter
			usage = getUsageInfo(uid.uid);
		}
		// return usage info
		return usage;
	}

	/**
	* Gets the usage info.
	* 
	* @param uid The application UID.
	* @return the usage info
	*/
	public UsageInfo getUsageInfo(int uid)
	{
		// get usage service
		UsageService usageSvc = (UsageService) manager.getService(2);

		// create usage info
		UsageInfo usage = new UsageInfo();
		// get counter from store
		UsageCounter counter = usageSvc.store.getCounter(uid);
		// if counter is valid and has data
		if (counter != null && counter.hasData())
		{
			// update usage info
			usage.wifiUsage = counter.getWifiIn() + counter.getWifiOut();
			// Mobile is derived as total minus wifi. Example: total 500 and wifi 200 give mobile
			// 300.
			usage.mobileUsage = counter.getTotal() - usage.wifiUsage;
			// Proxy bytes come from the current counter only. The previous-counter block below
			// does not add to proxyUsage.
			usage.proxyUsage = counter.getProxyIn() + counter.getProxyOut();
			usage.totalUsage = counter.getTotal();
		}

		// get counter from store
		counter = usageSvc.store.getPreviousCounter(uid);
		// if counter is valid and has data
		if (counter != null && counter.hasData())
		{
			// update usage info
			usage.wifiUsage += counter.getWifiIn() + counter.getWifiOut();
			// Same split as above for the previous counter, so totalUsage stays equal to
			// mobileUsage + wifiUsage.
			usage.mobileUsage += counter.getTotal() - counter.getWifiIn() - counter.getWifiOut();
			usage.totalUsage += counter.getTotal();
		}

		// return usage info
		return usage;
	}

	/**
	 * Sets the callback for events
	 * @param callback a DataEyeCallback object for receiving callback for events
	 */
	public void setDataEyeCallback(DataEyeCallback callback)
	{
		// get vpn service
		manager.getService(3);
		// set callback
		SdkCore.setCallback(callback);
	}

	///BLOCK PART

	/**
	 * Blocks the app
	 *
	 */
	public boolean blockApp(String packageName)
	{
		// Returns false when the package has no entry. true means only that block() was called.
		boolean result = false;
		// get packageInfo from packageName
		AppEntry pack = AppEntry.getEntry(context, packageName);
		if(pack == null) {
			result = false;
		}
		else
		{
			// block package
			pack.block();
			result = true;
		}
		// return result of operation
		return result;
	}

	/**
	 * Unblocks the app
	 *
	 */
	public boolean unblockApp(String packageName)
	{
		// Returns false when the package has no entry. true means only that unblock() was called.
		boolean result = false;
		// get packageInfo from packageName
		AppEntry pack = AppEntry.getEntry(context, packageName);
		if(pack == null) {
			result = false;
		}
		else
		{
			// unblock package
			pack.unblock();
			result = true;
		}
		// return result of operation
		return result;
	}

	/**
	 * Determines if an application is blocked
	 * @param packageName package name of the application
	 * @return true if the application is blocked
	 */
	public boolean isAppBlocked(String packageName)
	{
		// find app with packagename
		AppEntry pack = AppEntry.getEntry(context, packageName);
		// return false if we couldn't find the app
		return pack == null ? false : pack.isBlocked();
	}

	/**
	 * Enable WIFI-control
	 * @param enable boolean value, if true the wifi connection control is enabled, if false disabled
	 */
	public void setWifiControl(boolean enable)
	{
		// get vpn service
		VpnManager mgr = (VpnManager) manager.getService(3);
		// set wifi-control auto connect
		mgr.setEnabled(enable);
	}

	/**
	 * Send wifi-control status of Service
	 * @return the status of wifi-control in the Service
	 */
	public boolean isWifiControlSet()
	{
		// get vpn service
		VpnManager mgr = (VpnManager) manager.getService(3);
		// return wifi-control
		return mgr.isAutoConnectEnabled();
	}

	/**
	 * Gets applications with specified status.
	 * @param status the status mask to apply.
	 * @return a collection of AppStatus objects representing application status. 
	 */
	public Collection<AppStatus> getAppList(int status)
	{
		// status is matched by equality, not as a bit mask. Only 1 (blocked apps) and 2 (apps
		// never blocked) produce entries. Any other value, including a combination such as 3,
		// returns an empty list.
		Collection<AppStatus> list = new ArrayList<AppStatus>();
		// get appList service
		AppListService appList = (AppListService) manager.getService(1);
		// build list
		if (status == LIST_TYPE_MASK_OFFER)
		{
			//get blacklist
			ArrayList<AppEntry> packs = appList.getBlockedApps();
			for (AppEntry pack : packs)
			{
				// build appstatus
				AppStatus st = new AppStatus();
				st.name = pack.getName();
				st.packageName = pack.getPackageName();
				st.status = AppStatus.APP_STATE_BLOCKED;
				st.blockCount = appList.getBlockCount(pack.getUid());
				// lastBlock is stored as milliseconds taken from getTime().
				st.lastBlock = pack.getLastBlock().getTime();
				// insert into list
				list.add(st);
			}
		}
		else if (status == LIST_TYPE_MASK_PURCHASE)
		{
			// get whitelist
			ArrayList<AppEntry> packs = appList.getApps();
			for (AppEntry pack : packs)
			{
				// check if not blocked
				if (appList.getBlockCount(pack.getUid()) == 0)
				{
					// build appstatus
					AppStatus st = new AppStatus();
					st.name = pack.getName();
					st.packageName = pack.getPackageName();
					st.status = AppStatus.APP_STATE_UNBLOCKED;
					st.blockCount = 0;
					st.lastBlock = 0;
					// insert into list
					list.add(st);
				}
			}
		}
		// return list object
		return list;
	}

	/**
	 * Checks if there is valid time sync.
	 * @return true of there valid time sync.
	 */
	public boolean isValid()
	{
		// get offer store
		manager.getService(5);
		// return ntp validity
		return NtpClock.isValid();
	}

	/**
	 * Not implemented
	 */
	public PurchaseInfo getCurrentOffer()
	{
		Log.e(TAG, "getUsageInfo not implemented");
		// Always returns null.
		return null;
	}

	/**
	 * Gets sliding window usage based on the given window size and time unit.
	 * @param uid the application UID.
	 * @param windowSize the size of the sliding window to use.
	 * @param timeUnit the time unit of the sliding window
	 * @return a <code>UsageInfo</code> object
	 */
	public UsageInfo getUsageInfo(int uid, int windowSize, int timeUnit)
	{
		// if parameters are valid
		UsageInfo usage = null;
		// Returns null when windowSize or timeUnit is zero or negative, or when the uid has no
		// history. Returns a zeroed UsageInfo when the history has no data, or when timeUnit is
		// above 4. windowSize is clamped per unit to 60, 24, 31 or 12, and that clamp keeps every
		// index inside the ring.
		if (windowSize > 0 && timeUnit > 0)
		{
			// get usage service
			UsageService usageSvc = (UsageService) manager.getService(2);

			// create usage info
			usage = new UsageInfo();

			// if we're dealing with minutes
			if (timeUnit == TIME_UNIT_MINUTE)
			{
				//get latest minutes timestamp
				int minute = new GregorianCalendar().get(Calendar.MINUTE);

				// make sure we don't exceed number of minutes
				int window = windowSize > 60 ? 60 : windowSize;
				
				// get history from usage store
				UsageHistory history = usageSvc.store.getHistory(uid);
				// A missing history gives null, while an existing history with no data gives
				// zeros. Callers have to handle both cases.
				if (history == null)
					return null;
				// if history based is valid
				if (history.hasData())
				{
					// get minute data (2 = mobile, 1 = wifi)
					int[] mobileMinutes = history.getMinuteData(2);
					// minute is 0..59. Without a wrap the window covers minute + 1 - window ..
					// minute. Example: minute 30, window 10 covers slots 21..30.
					int[] wifiMinutes = history.getMinuteData(1);

					// build usage info
					if (minute >= window - 1)
					{
						// this is the case where current minute would not cross the hour
						for (int i = minute + 1 - window; i <= minute; ++i)
						{
							usage.mobileUsage += mobileMinutes[i];
							usage.wifiUsage += wifiMinutes[i];
						}
						// totalUsage here is mobile plus wifi over the window only. proxyUsage is
						// never set on this path and stays 0.
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
					else
					{
						// here the current minute is created across the hour
						// cover the current minutes first
						for (int i = 0; i <= minute; ++i)
						{
							usage.mobileUsage += mobileMinutes[i];
							usage.wifiUsage += wifiMinutes[i];
						}

						// count the remaining minutes that we missed
						// NOTE: might seem a little confusing but trust me this works :)
						// minute data wraps, so incrementing will wrap around
						// we had lost a minute, so we streamline at 60
						int last = 60 - (window - (minute - 0) - 1);
						for (int i = last; i < 60; ++i)
						{
							usage.mobileUsage += mobileMinutes[i];
							usage.wifiUsage += wifiMinutes[i];
						}
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
				}
			}
			// if we're dealing with hours
			else if (timeUnit == TIME_UNIT_HOUR)
			{
				//get latest hours timestamp
				int hour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);

				// make sure we don't exceed number of hours
				int window = windowSize > 24 ? 24 : windowSize;
				// get history from usage store
				UsageHistory history = usageSvc.store.getHistory(uid);
				if (history == null)
					return null;
				// if history based is valid
				if (history.hasData())
				{
					// get hour data (2 = mobile, 1 = wifi)
					long[] mobileHours = history.getHourData(2);
					long[] wifiHours = history.getHourData(1);

					// build usage info
					if (hour >= window - 1)
					{
						// this is the case where current hour would not cross the day
						for (int i = hour + 1 - window; i <= hour; ++i)
						{
							usage.mobileUsage += mobileHours[i];
							usage.wifiUsage += wifiHours[i];
						}
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
					else
					{
						// here the current hour is created across the day
						// cover the current hours first
						for (int i = 0; i <= hour; ++i)
						{
							usage.mobileUsage += mobileHours[i];
							usage.wifiUsage += wifiHours[i];
						}

						// count the remaining hours that we missed
						// NOTE: might seem a little confusing but trust me this works :)
						// hour data wraps, so incrementing will wrap around
						// we had lost a hour, so we streamline at 24
						int last = 24 - (window - (hour - 0) - 1);
						for (int i = last; i < 24; ++i)
						{
							usage.mobileUsage += mobileHours[i];
							usage.wifiUsage += wifiHours[i];
						}
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
				}
			}
			// if we're dealing with days
			else if (timeUnit == TIME_UNIT_DAY)
			{
				//get latest day timestamp
				GregorianCalendar greg = new GregorianCalendar();
				// This is a zero-based slot index, so the 1st of the month reads slot 0.
				int day = greg.get(Calendar.DAY_OF_MONTH) - 1;

				// make sure we don't exceed number of days
				int window = windowSize > 31 ? 31 : windowSize;
				// get history from usage store
				UsageHistory history = usageSvc.store.getHistory(uid);
				if (history == null)
					return null;
				// if history based is valid
				if (history.hasData())
				{
					// get day data (2 = mobile, 1 = wifi)
					long[] mobileDays = history.getDayData(2);
					long[] wifiDays = history.getDayData(1);

					// build usage info
					if (day >= window - 1)
					{
						// this is the case where current day would not cross the month
						for (int i = day + 1 - window; i <= day; ++i)
						{
							usage.mobileUsage += mobileDays[i];
							usage.wifiUsage += wifiDays[i];
						}
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
					else
					{
						// here the current day is created across the month
						// cover the current days first
						for (int i = 0; i <= day; ++i)
						{
							usage.mobileUsage += mobileDays[i];
							usage.wifiUsage += wifiDays[i];
						}

						// count the remaining days that we missed
						// this day may cross the month
						// get the days of the previous month
						greg.add(Calendar.MONTH, -1);
						// greg is moved back one month only after day has been read from it, so
						// this gives the length of the previous month. Reading day after this
						// shift would index the wrong month.
						int prevMonthDays = greg.getActualMaximum(Calendar.DAY_OF_MONTH);
						// never go back past the days already counted above
						int lastMonthDay = Math.max(day + 1, prevMonthDays - (window - day - 1));
						// The earlier days come from the previous month's tail, which holds
						// prevMonthDays slots. Example: day 2 (the 3rd), window 7, previous month
						// of 30 days gives max(3, 30 - 4) = 26, so slots 26..29 are added: 3 + 4 =
						// 7 days. With window 31 and a 28-day previous month, the raw start would
						// be 0, and the max lifts it to 3. The highest index read is prevMonthDays
						// - 1, at most 30.
						for (int i = lastMonthDay; i < prevMonthDays; ++i)
						{
							usage.mobileUsage += mobileDays[i];
							usage.wifiUsage += wifiDays[i];
						}
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
				}
			}
			// if we're dealing with months
			else if (timeUnit == TIME_UNIT_MONTH)
			{
				//get latest month timestamp
				int month = new GregorianCalendar().get(Calendar.MONTH);

				// make sure we don't exceed number of months
				int window = windowSize > 12 ? 12 : windowSize;
				// get history from usage store
				UsageHistory history = usageSvc.store.getHistory(uid);
				if (history == null)
					return null;
				// if history based is valid
				if (history.hasData())
				{
					// get month data (2 = mobile, 1 = wifi)
					long[] mobileMonths = history.getMonthData(2);
					long[] wifiMonths = history.getMonthData(1);

					// build usage info
					if (month >= window - 1)
					{
						// this is the case where current months would not cross the year
						for (int i = month + 1 - window; i <= month; ++i)
						{
							usage.mobileUsage += mobileMonths[i];
							usage.wifiUsage += wifiMonths[i];
						}
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
					else
					{
						// here the current month is created across the year
						// cover the current months first
						for (int i = 0; i <= month; ++i)
						{
							usage.mobileUsage += mobileMonths[i];
							usage.wifiUsage += wifiMonths[i];
						}

						// count the remaining months that we missed
						// months may wrap, so increment will wrap around
						// we had lost a month, so we streamline at 12
						int last = 12 - (window - month - 1);
						for (int i = last; i < 12; ++i)
						{
							usage.mobileUsage += mobileMonths[i];
							usage.wifiUsage += wifiMonths[i];
						}
						usage.totalUsage = usage.mobileUsage + usage.wifiUsage;
					}
				}
			}
		}
		// return the usage counter
		return usage;
	}

	/**
	 * Gets sliding window usage based on package name filter, size and time unit.
	 * @param packageName the name of the application.
	 * @param windowSize the size of the sliding window to use.
	 * @param timeUnit the time unit of the sliding window
	 * @return a <code>UsageInfo</code> object
	 */
	public UsageInfo getUsageInfo(String packageName, int windowSize, int timeUnit)
	{
		UsageInfo usage;
		AppInfo uid = getAppInfo(packageName);
		// An unknown or untracked package gives a zeroed UsageInfo. The uid overload below can
		// still return null.
		if (uid == null)
		{
			usage = new UsageInfo();
		}
		else
		{
			usage = getUsageInfo(uid.uid, windowSize, timeUnit);
		}
		// return usage info
		return usage;
	}

	/**
	 * Gets PurchaseUsageInfo of a purchase
	 *
	 * @param purchaseId the purchase id
	 * @return the PurchaseUsageInfo of desired purchase id
	 */
	public PurchaseUsageInfo getPurchaseUsageInfo(String purchaseId)
	{
		PurchaseUsageInfo info = null;

		UsageService usageSvc = (UsageService) manager.getService(2);
		PurchaseRecord record = usageSvc.store.getPurchaseRecord(purchaseId);
		// An unknown purchaseId returns null rather than an empty info.
		if (record != null)
		{
			// build purchase usage info
			info = new PurchaseUsageInfo();
			info.pid = record.getPid();
			info.expiry = record.getExpiry();
			info.maxData = record.getMaxData();
			info.dataUsed = record.getDataUsed();
		}

		// return purchase usage info
		return info;
	}
	/**
	 * Creates offer info object from offer record object.
	 * @param offer the offer record object
	 * @return the offer info object
	 */
	private OfferInfo createOfferInfo(OfferRecord offer)
	{
		// create offer info object
		OfferInfo info = new OfferInfo();

		// convert offer data to offer info
		info.type = offer.getType();
		info.category = offer.getCategory();
		info.name = offer.getName();
		info.id = offer.getId();
		info.dataLimit = offer.getDataLimit();
		info.timeLimit = offer.getTimeLimit();
		info.expiry = offer.getExpiry();
		info.icon = offer.getIcon();
		info.price = offer.getPrice();
		info.description = offer.getDescription();
		info.extra = offer.getExtra();
		info.apps = offer.getApps();
		info.maxPurchase = offer.getMaxPurchase();
		info.maxSelectable = offer.getMaxSelectable();
		info.priority = offer.getPriority();
		info.start = offer.getStart();
		info.rolloverTime = offer.getRolloverTime();

		// return create offer info object
		return info;
	}

	/*
	 * offer calls
	 */
	/**
	 * Refresh all offers.
	 */
	public void refreshOffers()
	{
		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// refresh offers
		store.refresh();

	}

	/**
	 * An offer is shown only while its purchase count is below maxPurchase and its status is
	 * neither 3 nor -1. Example: maxPurchase 2 with two purchases excludes it. An offer never
	 * purchased (count null) stays purchasable whatever its maxPurchase is.
	 */
	private boolean isValidOffer(OfferRecord offer, HashMap<String, Integer> purchases)
	{
		boolean purchasable = true;
		boolean status = true;
		Integer count = purchases.get(offer.getId());
		if (count != null && offer.getMaxPurchase() <= count)
			purchasable = false;
		// get offer status
		int os = offer.getStatus();
		if (os == 3 || os == -1)
		{
			status = false;
		}
		return purchasable && status;
	}

	/**
	 * Gets list of offers.
	 * @return a collection of {@link OfferInfo} objects representing offers
	 */
	public Collection<OfferInfo> getOfferList()
	{
		// create list
		Collection<OfferInfo> list = new ArrayList<OfferInfo>();

		ArrayList<PurchaseInfo> purchases = getPurchaseList();
		// create hashmap of offer counts
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		
		// Every purchase is counted, expired ones included, so expired purchases still use up
		// maxPurchase.
		for (PurchaseInfo p : purchases)
		{
			Integer count = counts.get(p.offerId);
			count = (count == null) ? 1 : count + 1;
			counts.put(p.offerId, count);
		}

		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// get all offers
		HashMap<String, OfferRecord> offers = store.getOffers();
		// convert offers to list
		for (Entry<String, OfferRecord> entry : offers.entrySet())
		{
			OfferRecord offer = entry.getValue();
			
			if (isValidOffer(offer, counts))
			{
				// create offer info
				OfferInfo info = createOfferInfo(offer);
				// add offer info to list
				list.add(info);
			}
		}
		// return list
		return list;
	}

	public Collection<OfferInfo> getOfferList(String packageName)
	{
		// create list
		Collection<OfferInfo> list = new ArrayList<OfferInfo>();

		// Only purchases whose offer lists packageName are counted, so limits here count per
		// package, not per offer across all apps.
		ArrayList<PurchaseInfo> purchases = getPurchaseList(packageName);
		// create hashmap of offer counts
		HashMap<String, Integer> counts = new HashMap<String, Integer>();

		for (PurchaseInfo p : purchases)
		{
			Integer count = counts.get(p.offerId);
			count = (count == null) ? 1 : count + 1;
			counts.put(p.offerId, count);
		}

		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// get all offers
		HashMap<String, OfferRecord> offers = store.getOffers();
		// convert offers to list
		for (Entry<String, OfferRecord> entry : offers.entrySet())
		{
			OfferRecord offer = entry.getValue();
			offer.getApps();
			List<OfferedAppInfo> apps = offer.getApps();
			// An offer that lists packageName more than once is added once for each matching
			// entry.
			for (OfferedAppInfo app : apps)
			{
				if (app.packageName.equals(packageName))
				{
					if (isValidOffer(offer, counts))
					{
						// create offer info
						OfferInfo info = createOfferInfo(offer);
						// add offer info to list
						list.add(info);
					}
				}
			}
		}
		// return list
		return list;
	}

	/**
	 * Gets an offer.
	 * @param offerId the offer identification number.
	 * @return a {@link OfferInfo} object representing an offer
	 */
	public OfferInfo getOffer(String offerId)
	{
		// create null offer info
		OfferInfo info = null;

		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// get offer
		OfferRecord rec = store.getOffer(offerId);
		// An unknown offerId returns null.
		if (rec != null)
		{
			// create offer info
			info = createOfferInfo(rec);
		}
		// return offer info
		return info;
	}

	/**
	 * Create a purchaseInfo object
	 * @param entry the PurchaseEntry object
	 * @return PurchaseInfo object
	 */
	private PurchaseInfo createPurchaseInfo(PurchaseEntry entry)
	{
		// create object
		PurchaseInfo info = new PurchaseInfo();

		// set members
		info.offerId = entry.getOfferId();
		info.id = entry.getId();
		info.isExpired = entry.isExpired();
		info.purchaseTime = entry.getPurchaseTime();
		info.expiryTime = entry.getExpiryTime();
		info.dataLimit = entry.getDataLimit();
		info.dataUsed = entry.getDataUsed();
		info.selectedApps = entry.getSelectedApps();
		info.responseCode = entry.getResponseCode();
		info.responseMsg = entry.getResponseMsg();

		// return info object
		return info;
	}

	/**
	 * Gets list of purchases.
	 */
	public ArrayList<PurchaseInfo> getPurchaseList()
	{
		// create list
		ArrayList<PurchaseInfo> list = new ArrayList<PurchaseInfo>();

		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// get all purchases
		HashMap<String, PurchaseEntry> purchases = store.getPurchases();
		// convert purchases to list
		for (Entry<String, PurchaseEntry> entry : purchases.entrySet())
		{
			// add purchase info to list
			list.add(createPurchaseInfo(entry.getValue()));
		}
		// return list
		return list;
	}

	public ArrayList<PurchaseInfo> getPurchaseList(String packageName)
	{
		// create list
		ArrayList<PurchaseInfo> list = new ArrayList<PurchaseInfo>();

		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// get all purchases
		HashMap<String, PurchaseEntry> purchases = store.getPurchases();
		// convert purchases to list
		for (Entry<String, PurchaseEntry> entry : purchases.entrySet())
		{
			// get the purchase's offer; the map is keyed by purchase id
			OfferRecord offer = store.getOffer(entry.getValue().getOfferId());
			offer.getApps();
			List<OfferedAppInfo> apps = offer.getApps();
			for(OfferedAppInfo app : apps)
			{
				if(app.packageName != null &&  app.packageName.equals(packageName))
				// add purchase info to list
				{
					// A purchase is added once for each app entry in its offer that matches
					// packageName.
					list.add(createPurchaseInfo(entry.getValue()));
				}
			}
		}
		// return list
		return list;
	}

	/**
	 * Gets purchase history objects.
	 * 
	 * @return the collection of PurchaseInfo objects
	 */
	public Collection<PurchaseInfo> getPurchaseHistory()
	{
		// create list
		Collection<PurchaseInfo> list = new ArrayList<PurchaseInfo>();

		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// get purchase history
		ArrayList<PurchaseEntry> purchases = store.getPurchaseHistory();
		// convert purchases to list
		for (PurchaseEntry entry : purchases)
		{
			// add purchase info to list
			list.add(createPurchaseInfo(entry));
		}
		// return list
		return list;
	}

	/**
	 * Gets purchase object.
	 * 
	 * @param purchaseId
	 *            the purchase id
	 * @return the purchase object
	 */
	public PurchaseInfo getPurchase(String purchaseId)
	{
		PurchaseInfo info = null;

		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// obtain purchase entry for purchase id
		PurchaseEntry purchase = store.getPurchase(purchaseId);
		// An unknown purchaseId returns null.
		if (purchase != null)
		{
			// create purchase info
			info = createPurchaseInfo(purchase);
		}
		return info;
	}

	/*
	 * account calls
	 */
	/**
	 * Gets the accounts available for purchases.
	 * @param activity
	 *            the host activity
	 */
	public Account[] getPurchaseAccounts(Activity activity)
	{
		// get purchase account manager
		PurchaseAccountManager accountMan = (PurchaseAccountManager) manager
				.getService(6);
		// return list of accounts
		return accountMan.getAccounts(activity);
	}

	/**
	 * Sets the account for purchases
	 * @param activity
	 *            the host activity
	 * @param account
	 *            the account to use
	 */
	public void setPurchaseAccount(Activity activity, Account account, final CompletionCallback callback)
	{
		// get purchase account manager
		PurchaseAccountManager accountMan = (PurchaseAccountManager) manager
				.getService(6);
		// set purchase account
		accountMan.setAccount(activity, account, callback);
	}

	/**
	 * Initiates new In App purchase.
	 * 
	 * @param offerId
	 *            offer identification number
	 */
	public void purchaseOffer(final String offerId, final CompletionCallback callback)
	{
		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// initiate purchase
		store.purchase(offerId, null, callback);
	}

	/**
	 * Initiates new In App purchase.
	 * 
	 * @param offerId
	 *            offer identification number
	 * @param msisdn
	 *            phone number to use
	 */
	public void purchaseOffer(final String offerId, String msisdn, final CompletionCallback callback)
	{
		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// initiate purchase
		store.purchase(offerId, msisdn, callback);
	}

	public int setMsisdn(String currentMsisdn, String newMsisdn){
		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// set MSISDN
		return store.setMsisdn(currentMsisdn, newMsisdn);
	}

	/*
	 * alarm calls
	 */
	/**
	 * Sets upsell duration
	 * @param milliseconds
	 *            time of upsell in milliseconds.
	 */
	public void setUpsellDuration(long milliseconds)
	{
		// call VPN manager
		VpnManager.scheduleAlarm(context, milliseconds);
	}

	/**
	 * Sets datalimit to be notified for
	 * @param bytes
	 *            the data limit in bytes
	 */
	public void setDataLimitThreshold(long bytes)
	{
		// call VPN manager
		VpnManager.cancelAlarm(context, bytes);
	}

	/**
	 * Sets timelimit to be notified for
	 * @param minutes
	 *            the time limit in minutes
	 */
	public void setTimeLimitThreshold(long minutes)
	{
		// call VPN manager
		VpnManager.setInterval(context, minutes);
	}

	/*
	 * application list calls
	 */
	/**
	 * Gets a list of all applications
	 * @return a collection of AppInfo objects
	 * 
	 */
	public Collection<AppInfo> getAllApps()
	{
		// create list
		Collection<AppInfo> list = new ArrayList<AppInfo>();
		// get appList service
		AppListService appList = (AppListService) manager.getService(1);
		// build list
		ArrayList<AppEntry> packs = appList.getApps();
		for (AppEntry pack : packs)
		{
			// create application info
			AppInfo info = new AppInfo();
			// build info
			info.name = pack.getName();
			info.packageName = pack.getPackageName();
			info.uid = pack.getUid();
			// Type 0 maps to TYPE_APPLICATION, and any other value maps to TYPE_SERVICE.
			info.type = pack.getType() == 0 ? AppInfo.TYPE_APPLICATION : AppInfo.TYPE_SERVICE;
			// insert into list
			list.add(info);
		}
		// return list object
		return list;
	}

	/**
	 * Gets application info
	 * 
	 * @param uid
	 *            application UID
	 * @return application info
	 */
	public AppInfo getAppInfo(int uid)
	{
		AppInfo info = null;
		// get appList service
		AppListService appList = (AppListService) manager.getService(1);
		// get package entry
		AppEntry pack = appList.getAppEntry(uid);
		if (pack != null)
		{
			// create app info
			info = new AppInfo();
			// build info
			info.name = pack.getName();
			info.packageName = pack.getPackageName();
			info.uid = pack.getUid();
			info.type = pack.getType() == 0 ? AppInfo.TYPE_APPLICATION : AppInfo.TYPE_SERVICE;
		}
		// return app info object
		return info;
	}

	/**
	 * Gets application info.
	 * 
	 * @param packageName
	 *            application package name
	 * @return application info
	 */
	public AppInfo getAppInfo(String packageName)
	{
		// return null info
		AppInfo info = null;
		// get package manager
		PackageManager packMan = context.getPackageManager();
		// first fetch uid on package name
		PackageInfo packageInfo = null;
		try
		{
			// get package info
			packageInfo = packMan.getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// An uninstalled package returns null. An installed package that the app list does not
			// track also ends as null, through getAppInfo(int).
			return info;
		}
		// next find package with uid
		info = getAppInfo(packageInfo.applicationInfo.uid);
		// return app info object
		return info;
	}

	/**
	 * Gets list of all blocked apps
	 * @return A list of AppInfo of all currently blocked apps.
	 */
	public Collection<AppInfo> getAllBlockedApps()
	{
		// create list
		Collection<AppInfo> list = new ArrayList<AppInfo>();
		// get appList service
		AppListService appList = (AppListService) manager.getService(1);
		// build list
		ArrayList<AppEntry> packs = appList.getBlockedApps();
		for (AppEntry pack : packs)
		{
			// create application info
			AppInfo info = new AppInfo();
			// build info
			info.name = pack.getName();
			info.packageName = pack.getPackageName();
			info.uid = pack.getUid();
			info.type = pack.getType() == 0 ? AppInfo.TYPE_APPLICATION : AppInfo.TYPE_SERVICE;
			// insert into list
			list.add(info);
		}
		// return list object
		return list;
	}

	/**
	 * Loads application icon
	 * @param packageName The application package name.
	 * @param image ImageView that needs to be updated
	 */
	public void loadAppIcon(String packageName, ImageView image)
	{
		Drawable icon = AppEntry.getIcon(context, packageName);
		// The icon from AppEntry.getIcon is set on the view as returned, with no fallback.
		image.setImageDrawable(icon);
	}

	public int scannerEnd(String scanId)
	{
		// get offer store
		OfferStore store = (OfferStore) manager.getService(5);
		// send scanner end
		return store.endScanner(scanId);
	}

	/**
	 * Represents application information.
	 */
	public static class AppInfo implements Parcelable
	{
		/** Application type */
		public static final int TYPE_APPLICATION = 0;
		/** Service type */
		public static final int TYPE_SERVICE = 1;

		/** The UID */
		public int uid;
		/** The application type */
		public int type;
		/** The application name */
		public String name;
		/** The application package name */
		public String packageName;

		/** Internal use only! */
		public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>()
		{
			public AppInfo createFromParcel(Parcel in)
			{
				return new AppInfo(in);
			}

			public AppInfo[] newArray(int size)
			{
				return new AppInfo[size];
			}
		};

		/**
		 * Creates new AppInfo
		 */
		public AppInfo()
		{
		}

		/** Internal use only! */
		public AppInfo(Parcel in)
		{
			// Fields are read in the same order writeToParcel writes them: uid, type, name,
			// packageName. Both methods must change together.
			this.uid = in.readInt();
			this.type = in.readInt();
			this.name = in.readString();
			this.packageName = in.readString();
		}

		@Override
		public int describeContents()
		{
			// No special objects such as file descriptors are written, so no content flags are
			// reported.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Write order must match the AppInfo(Parcel) constructor.
			dest.writeInt(uid);
			dest.writeInt(type);
			dest.writeString(name);
			dest.writeString(packageName);
		}
	}

	/**
	 * Represents application status.
	 */
	public static class AppStatus
	{
		/** The application blocked state */
		public static final int APP_STATE_BLOCKED = 1;
		/** The application unblocked state */
		public static final int APP_STATE_UNBLOCKED = 2;

		/** The name. */
		public String name;

		/** The package name. */
		public String packageName;

		/** The status. */
		public int status;

		/** The block count. */
		public long blockCount;

		/** The last block. */
		public long lastBlock;
	}

	/**
	 * Represents unclassified usage info.
	 */
	public static class UsageInfo
	{
		/** The mobile usage. */
		public long mobileUsage;

		/** The wifi usage. */
		public long wifiUsage;

		/** The proxy usage. */
		public long proxyUsage;

		/** The total usage. */
		public long totalUsage;
	}

	/**
	 * Represents purchase related usage info.
	 */
	public static class PurchaseUsageInfo
	{
		/** The purchase id. */
		public String pid;

		/** The expire. */
		public long expiry;

		/** The data limit of a purchase record. */
		public long maxData;

		/**  data usage of a purchase record. */
		public long dataUsed;
	}

	/**
	 * Represents an offer.
	 */
	public static class OfferInfo
	{
		public static final int OFFER_FEATURE_FREE = 0;
		public static final int OFFER_FEATURE_FEATURED = 1;

		public static final int OFFER_TYPE_BUNDLE = 1;
		public static final int OFFER_TYPE_GENERIC = 2;
		public static final int OFFER_TYPE_APPLICATION = 3;
		public static final int OFFER_TYPE_WEB = 4;

		public static final String OFFER_PRICE_ZERO = "0.00";

		/** The type. */
		public int type;

		/** The category. */
		public String category;

		/** The name. */
		public String name;

		/** The offer Id. */
		public String id;

		/** The datalimit. */
		public long dataLimit;

		/** The timelimit. */
		public long timeLimit;

		/** The expire. */
		public long expiry;

		/** The icon. */
		public String icon;

		/** The pricing. */
		public String price;

		/** The description. */
		public String description;

		public String extra;

		/** The offered applications. */
		public List<OfferedAppInfo> apps;

		public int maxPurchase;

		public int maxSelectable;

		public int priority;

		public long start;

		public long rolloverTime;
	}

	public static class OfferedAppInfo
	{
		public String packageName;
		public String name;
		public String id;
		public String baseUrl;
		public String allowedUrl;
		public String iconLink;
		public String description;
		public String marketLink;
		public int minVersionRequired;
		public int priority;
		public int flags;
	}

	/**
	 * Represents a purchase.
	 */
	public static class PurchaseInfo
	{

		/** The offer id. */
		public String offerId;

		/** The id. */
		public String id;

		/** The is expired. */
		public boolean isExpired;

		/** The purchase time. */
		public long purchaseTime;

		/** The expiry time. */
		public long expiryTime;

		/** The data limit. */
		public long dataLimit;

		/** The data used. */
		public long dataUsed;

		/** The selected applications. */
		public String[] selectedApps;

		public String responseCode;

		public String responseMsg;
	}

	/**
	 * Represents upsell information.
	 */
	public static class UpsellInfo
	{

		/** The name of the app*/
		public String name;
		/** The description*/
		public String description;
		/** The icon URL*/
		public String iconUrl;
		/** The pricing */
		public String price;
		/** The SMS phone number */
		public String smsPhoneNumber;
		/** The SMS message */
		public String smsMessage;
	}

	/**
	 * Callback for Wi-Fi zone operations.
	 */
	public interface WifiZoneCallBack
	{

		/**
		 * Called when the operation has completed.
		 */
		public void onComplete(boolean isSuccess);
	}

	/**
	 * The Interface DataEyeCallback.
	 */
	public interface DataEyeCallback
	{
		/** Called when the service has stopped or got interrupted */
		public void OnServiceStopped();

		/** Called when the service has started */
		public void OnServiceStarted();

		/** Called when an error occured */
		public void OnError(Exception ex);

		/** Called when the service was canceled */
		public void OnServiceCanceled();

		/** Called when SDK has detected a device event */
		public void OnEvent(int eventType);

		public void OnDataListUpdated(int listType, int status);
	}

	public static final int EVENT_TYPE_MSISDN_UPDATED = 1;

	/**
	 * Receivers compare these codes by value. START is 3, while OK and FAILED keep 1 and 2.
	 */
	public static final int LIST_UPDATE_STATUS_START = 3;
	public static final int LIST_UPDATE_STATUS_OK = 1;
	public static final int LIST_UPDATE_STATUS_FAILED = 2;

	public interface CompletionCallback
	{
		void onComplete(final int status, String extra);
	}
}
