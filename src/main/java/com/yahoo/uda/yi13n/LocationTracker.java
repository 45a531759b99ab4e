/*
 * Lazily created singleton that reports the device's newest known location together with the
 * nearby Wi-Fi access points. Construction gets the LocationManager and WifiManager, off the main
 * thread when called from it, and connects a Google Play services client when services are
 * available; onConnected then seeds lastLocation. buildSnapshot polls the passive, network and
 * fused providers, keeps the newest fix and pairs it with the Wi-Fi scan results. isAvailable
 * gates every query: managers present, the enabled flag set through setEnabled, permissions
 * granted and a network or GPS provider switched on.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static LocationTracker instance = null;
	private LocationManager locationManager = null;
	private WifiManager wifiManager = null;
	private Location lastLocation = null;
	public boolean enabled = false;
	public GoogleApiClient apiClient = null;
	/**
	 * A single worker thread runs setupServices when the tracker is created on the main thread.
	 */
	private ExecutorService executor = Executors
			.newSingleThreadExecutor(new NamedThreadFactory(
					"YI13NLocationInitThread-"));
	
	private LocationTracker() {
		initialize();
	}
	
	private void initialize(){
		// On the main looper, setup is queued, so the managers can still be null right after
		// getInstance returns and isAvailable stays false until setupServices has run.
		if (Looper.myLooper() == Looper.getMainLooper()){
			try{
				executor.execute(new Runnable(){
					@Override
					public void run(){
						setupServices();
					}
				});
			}catch (RejectedExecutionException e){
				// If the executor rejects the task, the managers stay null and isAvailable keeps
				// returning false.
				if (Yi13n.getInstance().isLoggingEnabled()) {
					Logger.debug("Location Tracker initialization failed due to rejectedExecutionException: " + e.getMessage());
				}
			}
		} else {
			setupServices();
		}
	}
	
	private void setupServices(){
		if (locationManager == null) { 
			locationManager = (LocationManager)Yi13n.getInstance().context.getSystemService(Context.LOCATION_SERVICE);
		}
		if (wifiManager == null) {
			wifiManager = (WifiManager)Yi13n.getInstance().context.getSystemService(Context.WIFI_SERVICE);
		}
		
		// Without Play services, only the framework LocationManager and WifiManager are used.
		if (AdIdHelper.isServicesAvailable()) {
			connectPlayClient();
		}
	}
   
	protected void connectPlayClient() {
		// enabled starts false, so a call made during setup before setEnabled(true) builds no
		// client; this protected method can be called again later to connect.
		if (!isAvailable()) {
			Logger.debug("Location Tracker : not allowed to initialize googlePlay service");
			return;
		}
		try {
			// The client is built once; later calls only call connect on the same instance.
			if (apiClient == null) {
				//Client does not exist yet, create it, otherwise do nothing.
				apiClient = new GoogleApiClient.Builder(Yi13n.getInstance().context)
							.addApi(LocationServices.API)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.build();
			}
			apiClient.connect();
		}
		catch (Exception e){
			if (Yi13n.getInstance().isLoggingEnabled()) {
				Logger.debug("LocationTracker : Exception happened when trying to initialize the GP Location client : " + e.toString());
			}
		}
	}
	
	private Location getNetworkLocation() {
		if (isAvailable() && hasNetworkAccess()) {
			return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return null;
	}
	
	private Location getPassiveLocation() {
		if (isAvailable() && hasPassiveAccess()) {
			return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}
		return null;
	}
	
	/**
	 * Returns null when the client is not connected or the fused lookup throws; exceptions are
	 * logged, not rethrown.
	 */
	private Location getPlayServicesLocation() {
		Location loc = null;
		
		if (isAvailable() && isClientConnected()) {
			try {
				loc  = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			}
			catch (IllegalStateException e){
				if (Yi13n.getInstance().isLoggingEnabled()) {
					Logger.debug("LocationTracker : location retrieval failed due to illegal state exception : " + e.toString());
				}
			}
			catch (Exception e){
				if (Yi13n.getInstance().isLoggingEnabled()) {
					Logger.debug("LocationTracker : location retrieval failed due to exception : " + e.toString());
				}
			}
		}
		
		return loc;
	}
	
	protected void attachLocationIfAvailable(Event e) {
		if (isAvailable()) {
			e.attachLocation();
		}
	}
	
	/**
	 * Returns the non-null argument when only one is present, null when both are, otherwise the
	 * one with the later timestamp; a tie goes to B, e.g. times 1000 and 1000 give B, 2000 and
	 * 1000 give A.
	 */
	private Location newerLocation(Location locationA, Location locationB) {
		//If any location is null, ignore it
		Location newLocation = null;
		if (locationA == null && locationB != null) {
			newLocation = locationB;
		}
		else if (locationA != null && locationB == null) {
			newLocation = locationA;
		}
		else if (locationA == null && locationB == null) {
			//Both null, we didn't get a location
			newLocation = null;
		}
		else { 
			// Both have locations, check the time.
			if (locationA.getTime() > locationB.getTime()) {
				newLocation = locationA;
			}
			else {
				newLocation = locationB;
			}
		}
		
		return newLocation;
	}
	
	protected LocationSnapshot buildSnapshot() {
		LocationSnapshot snapshot = null;
		
		if (isAvailable()) {
			Location passiveLoc = getPassiveLocation();
			Location networkLoc = getNetworkLocation();
			Location playLoc = getPlayServicesLocation();
			
			// Passive is compared with fused first, then the winner with network; because ties
			// favour the second argument, equal timestamps pick fused over passive and network
			// over both.
			Location newLocation = newerLocation(newerLocation(passiveLoc, playLoc), networkLoc);
			
			//Is it newer than the last time we looked?
			newLocation = newerLocation(newLocation, lastLocation);
			if (newLocation != null) {
				//If the location is new, use it to create a newly built object and wifi list.
				lastLocation = newLocation;
				JSONArray wifiList = new JSONArray();
    			
    			// Used only to flag the access point the device is joined to; if it is null, no
    			// scan entry matches.
    			String connectedBssid = wifiManager.getConnectionInfo().getBSSID();
    			
				List<ScanResult> scanResultList = wifiManager.getScanResults();
				if (scanResultList != null) {
					for (ScanResult wifiNetwork : scanResultList) {
						JSONObject currentNetwork = new JSONObject();
						// Signal level is stored as a string under "ss", and "connected" with
						// value 1 is added only for the matching BSSID.
						try {
							currentNetwork.put("ssid", wifiNetwork.SSID);
							currentNetwork.put("ss", Integer.toString(wifiNetwork.level));
							currentNetwork.put("mac", wifiNetwork.BSSID);
							if (wifiNetwork.BSSID.equals(connectedBssid)){
								currentNetwork.put("connected", 1);
							}
						} catch(Exception e) {
							if (Yi13n.getInstance().isLoggingEnabled()) {
								Logger.debug("LocationTracker : error happend when constructing the jsonobject for one ap");
							}
							//if we have a failure, for whatever reason, just bail out for that one.
						}
						// The entry is appended even when a put failed partway, so it may lack
						// some keys.
						wifiList.put(currentNetwork);
					}
				}

				snapshot = new LocationSnapshot(lastLocation, wifiList);
			}
		}
		return snapshot;
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}
		
		return instance;
	}
	
	/**
	 * Each provider is checked in its own try block so one failure does not hide the other; if
	 * locationManager is null (only the Play client set), the resulting exception is caught and
	 * the provider counts as disabled.
	 */
	private boolean isLocationAvailable() {
		Yi13n yi13n = Yi13n.getInstance();
		boolean networkProviderEnabled = false;
		try {
			networkProviderEnabled = 
							locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {
			//A failed provider check counts as disabled.
		}
		
		boolean gpsProviderEnabled = false;
		try {
			gpsProviderEnabled = 
					locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (RuntimeException e) {
			//A failed provider check counts as disabled.
		}
		
		boolean ret_value = false;
		try {
			int checkResultFine = yi13n.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
			int checkResultCoarse = yi13n.context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
			int checkResultWifi = yi13n.context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE");
			// A result of 0 means granted; Wi-Fi state plus fine or coarse plus network or GPS is
			// required, e.g. coarse granted, fine denied, Wi-Fi granted, GPS off, network on gives
			// true.
			ret_value = (checkResultWifi == 0) && (checkResultFine == 0 || checkResultCoarse == 0) && (networkProviderEnabled || gpsProviderEnabled); 
		}
		catch (RuntimeException e){
			//A failed permission check counts as not available.
		}
		
		return ret_value;
	}
	
	/**
	 * Network location accepts either fine or coarse permission.
	 */
	private boolean hasNetworkAccess() {
		Yi13n yi13n = Yi13n.getInstance();
		boolean returnableValue = false;
		
		try {
			int checkResultFine = yi13n.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
			int checkResultCoarse = yi13n.context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
			boolean hasPermission = (checkResultFine == 0 || checkResultCoarse == 0);
			if (hasPermission && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				returnableValue = true;
			}
		}
		catch (RuntimeException e){
			//A failed check counts as no access.
		}
		
		return returnableValue;
	}
	
	/**
	 * Passive location here requires fine permission; coarse alone gives false.
	 */
	private boolean hasPassiveAccess() {
		Yi13n yi13n = Yi13n.getInstance();
		boolean returnableValue = false;
		
		try {
			int checkResultFine = yi13n.context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
			boolean hasPermission = checkResultFine == 0;
			if (hasPermission && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
				returnableValue = true;
			}
		}
		catch (RuntimeException e){
			//A failed check counts as no access.
		}
		
		return returnableValue;
	}
	
	private boolean isEnabled() {
		return enabled;
	}

	/**
	 * Short-circuit order means the permission and provider checks in isLocationAvailable run only
	 * after the managers and enabled flag pass.
	 */
	public boolean isAvailable() {
		//if either google play service or google android are initialized
		return (locationManager != null || apiClient != null) && wifiManager != null && isEnabled() && isLocationAvailable();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (Yi13n.getInstance().isLoggingEnabled()) {
			Logger.debug("LocationTracker : Location Client's connection failed");
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		if (Yi13n.getInstance().isLoggingEnabled()) {
			Logger.debug("LocationTracker : Location Client's connection happened successfully");
		}
		//get the last known location immediately after connection happens
		try {
			lastLocation = LocationServices.FusedLocationApi
				.getLastLocation(apiClient);
		} catch (IllegalStateException e){
			if (Yi13n.getInstance().isLoggingEnabled()) {
				Logger.debug("LocationTracker : location retrieval failed due to illegal state exception : " + e.toString());
			}
		}
		catch (Exception e){
			if (Yi13n.getInstance().isLoggingEnabled()) {
				Logger.debug("LocationTracker : location retrieval failed due to exception : " + e.toString());
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		if (Yi13n.getInstance().isLoggingEnabled()) {
			Logger.debug("LocationTracker : Location Client's connection dropped");
		}
	}

	/**
	 * Also reachable through the public enabled field, which bypasses this lock.
	 */
	protected synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * A missing client counts as not connected.
	 */
	private boolean isClientConnected() {
		return (apiClient == null) ? false : apiClient.isConnected();
	}
}
