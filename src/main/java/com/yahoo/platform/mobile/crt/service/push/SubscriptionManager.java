/*
 * Keeps a local store of push subscriptions and key/value attributes in step with a remote
 * subscription service, and retries server calls that failed earlier. The sync entry points reload
 * preferences, pick a first, normal or no sync from the last recorded sync time, list what the
 * server holds and merge it into the shared storage object. The completion callbacks update or
 * remove local records after a subscribe, unsubscribe or attribute set, save them, and then retry
 * any pending unsubscribes and unsets. handleExclusiveSubscribe chains these steps so that only
 * the wanted subscriptions remain for one topic. The other public methods do not reload
 * preferences themselves, so they work on storage as it already stands.
 */
package com.yahoo.platform.mobile.crt.service.push;

import android.util.Log;

import com.yahoo.platform.mobile.crt.service.push.SubscriptionService.RetryResult;
import com.yahoo.platform.mobile.crt.service.push.SubscriptionService.SubscribeResult;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.Subscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.SubscriptionBase;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.SubscriptionType;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.TopicOnlySubscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.TopicSubscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.UserSubscription;
import com.yahoo.platform.mobile.crt.service.push.PushSubscriptionService.UserTopicSubscription;
import com.yahoo.platform.mobile.push.PushLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

class SubscriptionManager {

	private static final String TAG = "SubscriptionManager";

	// ten days in milliseconds
	private static final long TEN_DAYS = 864000000L;

	/**
	 * FIRST_SYNC_NEEDED when no sync time is stored, NORMAL_SYNC_NEEDED when the last sync was at
	 * least TEN_DAYS ago, and NO_SYNC_NEEDED otherwise.
	 */
	enum SyncStatus {
		FIRST_SYNC_NEEDED, NORMAL_SYNC_NEEDED, NO_SYNC_NEEDED
	};

	/**
	 * Records are kept under prefsName through the service's context, so managers built with
	 * different names keep separate records.
	 */
	public SubscriptionManager(SubscriptionService service, String prefsName) {
		this.service = service;
		this.storage = new SubscriptionManagerDao(service.context, prefsName);
	}

	/**
	 * The sync time is keyed by the subscription's yid and name. A JSONException is only logged,
	 * and because each sync records its time last, a failure leaves the status unchanged and the
	 * same sync is tried on the next call.
	 */
	public void syncSubscriptions(Subscription subscription) {
		try {
			storage.loadSubscriptionPreferences();
			SyncStatus syncStatus = getSubscriptionSyncStatus(
					subscription.getYid(), subscription.getName());
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger
						.logDebug(TAG, "syncSubscriptions(), sync status is "
								+ syncStatus);
			}

			if (syncStatus == SyncStatus.FIRST_SYNC_NEEDED) {
				firstSubscriptionSync(subscription);
			} else if (syncStatus == SyncStatus.NORMAL_SYNC_NEEDED) {
				normalSubscriptionSync(subscription);
			}
		} catch (JSONException e) {
			logJsonException(e, "syncSubscriptions()");
		}
	}

	/**
	 * Example: a last sync 864,000,000 ms ago gives diff == TEN_DAYS and NORMAL_SYNC_NEEDED, while
	 * 863,999,999 ms gives NO_SYNC_NEEDED. A clock set back before lastSync makes diff negative,
	 * which also gives NO_SYNC_NEEDED.
	 */
	private SyncStatus getSubscriptionSyncStatus(String yid, String topic)
			throws JSONException {
		SyncStatus result;
		if (!storage.hasSyncTime(yid, topic)) {
			result = SyncStatus.FIRST_SYNC_NEEDED;
		} else {
			long lastSync = storage.getSyncTime(yid, topic);
			long diff = System.currentTimeMillis() - lastSync;
			result = diff >= TEN_DAYS ? SyncStatus.NORMAL_SYNC_NEEDED
					: SyncStatus.NO_SYNC_NEEDED;
		}
		return result;
	}

	/**
	 * Lists the server's subscriptions for the topic alone (TOPIC type) or for the user, and
	 * treats each listed one as active locally. Local records the server did not list are left as
	 * they are, and the sync time is recorded only when the list call returns ERR_OK.
	 */
	private void firstSubscriptionSync(Subscription subscription)
			throws JSONException {
		ArrayList<Subscription> subscriptionList = new ArrayList<Subscription>();
		String topic = subscription.getName();
		String yid = subscription.getYid();
		SubscriptionBase sub;
		if (subscription.getType() == SubscriptionType.TOPIC) {
			sub = new TopicOnlySubscription(topic);
		} else {
			sub = new UserSubscription(topic, subscription.getYtCookie(), yid);
		}

		ResultCode result = service.listSubscriptions(sub, subscriptionList);
		subscribeResult = result;
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG, "doFirstSync(), list result is " + result);
		}

		if (result == ResultCode.ERR_OK) {
			// check if each listed subscription exists locally. If it
			// exists, set active to true. If not, insert.
			for (Subscription sub2 : subscriptionList) {
				// -1 means no local record equals this listed subscription.
				int index = storage.findSubscriptionIndex(sub2);
				if (index == -1) {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"doSubscriptionsFirstSync(), insert ACTIVE record "
												+ sub2);
					}
					// The new record has a null token, so isSubscriptionActive reports false for
					// it until a subscribe stores a token.
					storage.addSubscription(new SubscriptionRecord(sub2, null,
							true));
				} else {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"doSubscriptionsFirstSync(), update subscription to ACTIVE");
					}
					// Only the active flag changes; any token already stored is kept.
					storage.setActive(index, true);
				}
			}
			storage.recordSyncTime(yid, topic);
		}
	}

	/**
	 * Runs in two passes over the server list. The first pass re-subscribes each active local
	 * record that matches this caller and removes it from the list; the second pass unsubscribes
	 * whatever the server listed with no such record. Deletions are pruned at the end, and the
	 * sync time is recorded only when the list call succeeded, so a failed list keeps the status
	 * at NORMAL_SYNC_NEEDED for the next call.
	 */
	private void normalSubscriptionSync(Subscription subscription)
			throws JSONException {
		ArrayList<Subscription> subscriptionList = new ArrayList<Subscription>();
		SubscriptionType type = subscription.getType();
		String topic = subscription.getName();
		String ytCookie = subscription.getYtCookie();
		String yid = subscription.getYid();
		SubscriptionBase sub;
		if (type == SubscriptionType.TOPIC) {
			sub = new TopicOnlySubscription(topic);
		} else {
			sub = new UserSubscription(topic, ytCookie, yid);
		}

		ResultCode result = service.listSubscriptions(sub, subscriptionList);
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG, "doSubscriptionsNormalSync(), list result is "
					+ result);
		}

		if (result == ResultCode.ERR_OK) {
			// For all ACTIVE subscriptions, re-subscribe to see what will
			// happen
			boolean haveDeletedRecord = false;
			// The count is read once and pruning is deferred until both passes finish, so index i
			// names the same record throughout this loop.
			int totalRecords = storage.getSubscriptionCount();
			for (int i = 0; i < totalRecords; i++) {
				SubscriptionRecord record = storage.getSubscription(i);
				Subscription currentSub = record.subscription;
				SubscriptionType subType = currentSub.getType();
				boolean active = record.active;
				if (active) {
					// Only records of the same type, topic and yid as the caller are
					// re-subscribed. stringsEqual lets two null yids match.
					if (type != subType
							|| !topic.equals(currentSub.getName())
							|| !stringsEqual(yid, currentSub.getYid())) {
						continue;
					}
					// User-type records are re-sent with the caller's current cookie; TOPIC
					// records are sent unchanged.
					Subscription updatedSub = toUserSubscription(currentSub,
							ytCookie);
					SubscribeResult resubscribeResult = service
							.sendSubscription(updatedSub);
					if (resubscribeResult.resultCode == ResultCode.ERR_OK) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger.logDebug(TAG,
									"doSubscriptionsNormalSync(), re-sub success for subscription "
											+ updatedSub);
						}
						storage.setToken(i, resubscribeResult.token);
					} else if (!subscriptionList.contains(updatedSub)) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"doSubscriptionsNormalSync(), re-sub failure for subscription "
													+ updatedSub);
							PushLogger
									.logDebug(TAG,
											"doSubscriptionsNormalSync(), this record does not exist at server side, so delete it");
						}
						storage.markDeleted(i);
						haveDeletedRecord = true;
					}
					// Removing the entry in every branch marks it as handled, so the second pass
					// will not unsubscribe it.
					subscriptionList.remove(updatedSub);
				}
			}

			// For all listed subscriptions without a matching local record,
			// unsubscribe them
			for (Subscription currentSub : subscriptionList) {
				Subscription updatedSub = toUserSubscription(currentSub,
						subscription.getYtCookie());
				ResultCode unsubResult = service
						.unsubscribeCode(updatedSub);
				// The lookup uses the listed entry itself, not the copy rebuilt with the cookie.
				int index = storage.findSubscriptionIndex(currentSub);
				if (unsubResult == ResultCode.ERR_OK) {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"doSubscriptionsNormalSync(), unsubscribe success for subscription "
												+ updatedSub);
					}
					if (index != -1) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"doSubscriptionsNormalSync(), unsubscribe success, delete the record");
						}
						storage.markDeleted(index);
						haveDeletedRecord = true;
					}
				} else {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"doSubscriptionsNormalSync(), unsubscribe failure for subscription "
												+ updatedSub);
					}
					if (index == -1) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"doSubscriptionsNormalSync(), unsubscribe failure, insert an INACTIVE record");
						}
						// The inactive, token-less record is picked up by
						// performRetryForShouldDeleteSubscriptions, which rebuilds an unsubscribe
						// request from its fields.
						storage.addSubscription(new SubscriptionRecord(
								currentSub, null, false));
					}
				}
			}

			// Remove the records marked as deleted
			if (haveDeletedRecord) {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger
							.logDebug(TAG,
									"doSubscriptionsNormalSync(), has DELETED records to remove");
				}
				storage.pruneSubscriptions();
			}

			// Record sync time
			storage.recordSyncTime(yid, topic);
		}
	}

	/**
	 * Returns true only when a record exists, is active and has a non-null token. For example, an
	 * active record added by a first sync with a null token gives false. A JSONException also
	 * gives false.
	 */
	public boolean isSubscriptionActive(Subscription subscription) {
		boolean result = false;

		try {
			int index = storage.findSubscriptionIndex(subscription);
			if (index == -1) {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger
							.logDebug(TAG, "query subscription does not exist");
				}
			} else {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG, "query subscription index is "
							+ index);
					PushLogger
							.logDebug(
									TAG,
									"active is " + storage.isActive(index)
											+ ", token==null is "
											+ (storage.getToken(index) == null));
				}
				result = storage.isActive(index) ? storage.getToken(index) != null
						: false;
			}
		} catch (JSONException e) {
			logJsonException(e, "isSubscriptionActive()");
		}

		return result;
	}

	/**
	 * Updates the local record, then retries pending deletions with this subscription as context,
	 * so user records of the same yid can be retried with its cookie.
	 */
	public void onSubscribeComplete(Subscription subscription,
			ResultCode resultCode, String subToken, boolean alreadyActive) {
		try {
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"onSubscribeComplete(), subscribe result is "
								+ resultCode);
				PushLogger
						.logDebug(TAG,
								"onSubscribeComplete(), subscribe active is "
										+ alreadyActive);
			}
			updateRecordAfterSubscribe(subscription, resultCode, subToken,
					alreadyActive);
			retryForShouldDeleteSubscriptionRecords(subscription);
		} catch (JSONException e) {
			logJsonException(e, "onSubscribeComplete()");
		}
	}

	/**
	 * Outcomes: alreadyActive only saves. ERR_OK inserts an active record or updates the token and
	 * flag of an existing one. ERR_NETWORK, or any error with no local record, changes and saves
	 * nothing. Any other error deletes the existing record before saving.
	 */
	private void updateRecordAfterSubscribe(Subscription subscription,
			ResultCode resultCode, String subToken, boolean alreadyActive)
			throws JSONException {
		boolean needCommit = true;
		// When the subscription was already active no server call was made, so only the save
		// happens here.
		if (!alreadyActive) {
			int index = storage.findSubscriptionIndex(subscription);
			if (resultCode == ResultCode.ERR_OK) {
				if (index == -1) {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger.logDebug(TAG,
								"onSubscribeComplete(), insert new ACTIVE record");
					}
					storage.addSubscription(new SubscriptionRecord(
							subscription, subToken, true));
				} else {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(
										TAG,
										"onSubscribeComplete(), update existing record to ACTIVE");
					}
					storage.setToken(index, subToken);
					storage.setActive(index, true);
				}
			} else if (resultCode == ResultCode.ERR_NETWORK || index == -1) {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG,
							"onSubscribeComplete(), do not update local record");
				}
				needCommit = false;
			} else {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger
							.logDebug(TAG,
									"onSubscribeComplete(), network avaiable but YQL fails, delete local record");
				}
				// The prune follows straight after the mark because no loop index has to stay
				// valid here.
				storage.markDeleted(index);
				storage.pruneSubscriptions();
			}
		}

		if (needCommit) {
			storage.saveSubscriptions();
		}
	}

	/**
	 * Compares the service's app token with the stored channel id. With no stored id, the current
	 * one is simply stored; when the ids differ, the subscriptions are backed up, the attributes
	 * reset, and both the new and the old id handed to storage.
	 */
	public void checkChannelIdChange() {
		try {
			storage.loadSubscriptionPreferences();
			String inUseChannelId = service.appToken;
			if (inUseChannelId == null) {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger
							.logDebug(TAG,
									"checkChannelIdChange(), no app token, return directly");
				}
			} else {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG,
							"checkChannelIdChange(), channel id in use is "
									+ inUseChannelId);
				}

				if (!storage.hasChannelId()) {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"checkChannelIdChange(), no channel id in storage");
					}
					storage.setChannelId(inUseChannelId);
				} else {
					String oldChannelId = storage.getChannelId();
					// inUseChannelId is non-null here, so a null stored id also counts as a
					// change.
					if (!inUseChannelId.equals(oldChannelId)) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger.logDebug(TAG,
									"checkChannelIdChange(), id changed, old id is "
											+ oldChannelId);
						}
						storage.backupSubscriptions();
						storage.resetAttributes();
						storage.saveChannelIds(inUseChannelId, oldChannelId);
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"checkChannelIdChange(), has committed preferences after channel id change");
						}
					}
				}
			}
		} catch (JSONException e) {
			logJsonException(e, "checkChannelIdChange()");
		}
	}

	/**
	 * The inactive-record retry runs first, then the retry for invalid subscriptions; only the
	 * first needs currentSub.
	 */
	private void retryForShouldDeleteSubscriptionRecords(Subscription currentSub)
			throws JSONException {
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG,
					"retryForShouldDeleteSubscriptionRecords()");
		}
		performRetryForShouldDeleteSubscriptions(currentSub);
		performRetryForInvalidSubscriptions();
	}

	/**
	 * Retries the unsubscribe of each inactive record. A record with a token is unsubscribed by
	 * name and token. Without a token, a TOPIC record is rebuilt from its name and topic, and a
	 * user record only when currentSub is a USER with the same yid, whose cookie is then used;
	 * other user records wait for a later call. SUCCESS or HARD_FAILURE deletes the record, any
	 * other outcome keeps it for the next retry, and storage is pruned and saved only if something
	 * was deleted.
	 */
	private void performRetryForShouldDeleteSubscriptions(
			Subscription currentSub) throws JSONException {
		boolean needPrune = false;
		int totalRecords = storage.getSubscriptionCount();

		for (int i = 0; i < totalRecords; i++) {
			boolean active = storage.isActive(i);
			if (!active) {
				SubscriptionRecord record = storage.getSubscription(i);
				Subscription sub = record.subscription;
				String subName = sub.getName();
				String token = record.token;
				if (token != null) {
					RetryResult result = service.unsubscribeByTokenOutcome(
							subName, token);
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"performRetryForShouldDeleteSubscriptions(), retry unsubscription "
												+ sub.toString());
						PushLogger
								.logDebug(TAG,
										"performRetryForShouldDeleteSubscriptions(), retry by token result is "
												+ result);
					}
					if (result == RetryResult.SUCCESS
							|| result == RetryResult.HARD_FAILURE) {
						storage.markDeleted(i);
						needPrune = true;
					}
				} else {
					Subscription subscription = null;
					String topic = sub.getTopic();
					SubscriptionType subType = sub.getType();
					if (subType == SubscriptionType.TOPIC) {
						subscription = new TopicSubscription(subName, topic);
					} else {
						String subYid = sub.getYid();
						if (currentSub.getType() == SubscriptionType.USER
								&& currentSub.getYid().equals(subYid)) {
							String currentYtCookie = currentSub.getYtCookie();
							subscription = new UserTopicSubscription(subName,
									currentYtCookie, subYid, topic);
						}
					}
					if (subscription != null) {
						RetryResult result = service
								.unsubscribeOutcome(subscription);
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"performRetryForShouldDeleteSubscriptions(), retry unsubscription "
													+ subscription.toString());
							PushLogger
									.logDebug(TAG,
											"performRetryForShouldDeleteSubscriptions(), retry with no token, result is "
													+ result);
						}

						if (result == RetryResult.SUCCESS
								|| result == RetryResult.HARD_FAILURE) {
							storage.markDeleted(i);
							needPrune = true;
						}
					}
				}
			}
		}

		if (needPrune) {
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"performRetryForShouldDeleteSubscriptions(), "
								+ "has records to delete");
			}
			storage.pruneSubscriptions();
			storage.saveSubscriptions();
		}
	}

	/**
	 * A stored token is needed to unsubscribe an invalid record; records without one are dropped
	 * straight away with no server call. A record is also dropped after SUCCESS or HARD_FAILURE,
	 * and any other outcome keeps it for the next retry.
	 */
	private void performRetryForInvalidSubscriptions() throws JSONException {
		boolean needPrune = false;
		int totalRecords = storage.getInvalidSubscriptionCount();

		for (int i = 0; i < totalRecords; ++i) {
			String token = storage.getInvalidToken(i);

			if (token != null) {
				SubscriptionRecord invalidSubscription = storage
						.getInvalidSubscription(i);
				RetryResult result = service.unsubscribeByTokenOutcome(
						invalidSubscription.subscription.getName(), token);
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger
							.logDebug(TAG,
									"performRetryForInvalidSubscriptions(), retry result is "
											+ result);
				}

				if (result == RetryResult.SUCCESS
						|| result == RetryResult.HARD_FAILURE) {
					storage.markInvalidDeleted(i);
					needPrune = true;
				}
			} else {
				storage.markInvalidDeleted(i);
				needPrune = true;
			}
		}

		if (needPrune) {
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger
						.logDebug(TAG,
								"performRetryForInvalidSubscriptions(), has invalid records to delete");
			}
			storage.pruneInvalidSubscriptions();
			storage.saveInvalidSubscriptions();
		}
	}

	/**
	 * Before the first sync of this yid and name the local store cannot answer, so the result is
	 * true. After it, the result is whether a local record exists. A JSONException leaves the
	 * result at true.
	 */
	public boolean isSubscriptionExisting(Subscription subscription) {
		boolean result = true;
		try {
			if (!storage.hasSyncTime(subscription.getYid(),
					subscription.getName())) {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG, "isSubscriptionExisting(), "
							+ "first sync not done");
				}
			} else {
				int index = storage.findSubscriptionIndex(subscription);
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG, "query subscription index is "
							+ index);
				}
				result = index != -1;
			}
		} catch (JSONException e) {
			logJsonException(e, "isSubscriptionExisting()");
		}
		return result;
	}

	/**
	 * Outcomes when the request was sent: ERR_OK deletes any local record. A failure inserts an
	 * inactive record when none exists, turns an active record inactive, and leaves an inactive
	 * record unchanged. Inactive records are what the retry below tries to unsubscribe.
	 */
	public void onUnsubscribeComplete(Subscription subscription,
			ResultCode resultCode, boolean requestSent) {
		try {
			// Only unsubscribes that were sent to the server update the records here; the retry
			// below runs in either case.
			if (requestSent) {
				boolean needCommit = false;
				int index = storage.findSubscriptionIndex(subscription);

				if (resultCode == ResultCode.ERR_OK) {
					if (index == -1) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"onUnsubscribeComplete(), "
													+ "record does not exist and unsubscribe"
													+ " success, no update");
						}
					} else {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"onUnsubscribeComplete(), delete local record");
						}
						storage.markDeleted(index);
						storage.pruneSubscriptions();
						needCommit = true;
					}
				} else {
					if (index == -1) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"onUnsubscribeComplete(), "
													+ "record does not exist and unsubscribe"
													+ " failure, insert an INACTIVE record");
						}
						storage.addSubscription(new SubscriptionRecord(
								subscription, null, false));
						needCommit = true;
					} else if (storage.isActive(index)) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"onUnsubscribeComplete(), "
													+ "record is ACTIVE and unsubscribe failure, update to INACTIVE");
						}
						storage.setActive(index, false);
						needCommit = true;
					} else {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"onUnsubscribeComplete(), "
													+ "record is INACTIVE and unsubscribe failure, no update");
						}

					}
				}

				if (needCommit) {
					storage.saveSubscriptions();
				}
			}

			retryForShouldDeleteSubscriptionRecords(subscription);
		} catch (JSONException e) {
			logJsonException(e, "onUnsubscribeComplete()");
		}
	}

	/**
	 * Same flow as syncSubscriptions, but with one sync time for all attributes rather than one
	 * per yid and name.
	 */
	public void syncAttributes() {
		try {
			storage.loadSubscriptionPreferences();
			SyncStatus syncStatus = getAttributesSyncStatus();
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG, "syncAttributes(), sync status is "
						+ syncStatus);
			}
			if (syncStatus == SyncStatus.FIRST_SYNC_NEEDED) {
				doAttributesFirstSync();
			} else if (syncStatus == SyncStatus.NORMAL_SYNC_NEEDED) {
				doAttributesNormalSync();
			}
		} catch (JSONException e) {
			logJsonException(e, "syncAttributes()");
		}
	}

	/**
	 * Same >= TEN_DAYS rule as getSubscriptionSyncStatus.
	 */
	private SyncStatus getAttributesSyncStatus() {
		SyncStatus result;
		if (!storage.hasAttributesSyncTime()) {
			result = SyncStatus.FIRST_SYNC_NEEDED;
		} else {
			long lastSync = storage.getAttributesSyncTime();
			long diff = System.currentTimeMillis() - lastSync;
			result = diff >= TEN_DAYS ? SyncStatus.NORMAL_SYNC_NEEDED
					: SyncStatus.NO_SYNC_NEEDED;
		}
		return result;
	}

	/**
	 * Adopts the server's attributes that the client has no local trace of. Example: server {a:1,
	 * b:2} with local a stored gives an insert of {b:2} only. The sync time is saved only when the
	 * list call returns ERR_OK.
	 */
	private void doAttributesFirstSync() throws JSONException {
		HashMap<String, String> listAttributes = new HashMap<String, String>();
		ResultCode result = service.listAttributes(listAttributes);
		attributesResult = result;
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG,
					"doAttributesFirstSync(), list attributes is " + result);
		}

		if (result == ResultCode.ERR_OK) {
			Map<String, String> attributesToInsert = filterAttributesToInsert(listAttributes);
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"doAttributesFirstSync(), will insert attributes "
								+ attributesToInsert);
			}

			storage.putAttributes(attributesToInsert);
			storage.saveAttributesSyncTime(System.currentTimeMillis());
		}
	}

	/**
	 * Keeps the server entries whose key is not among the local attributes, the set-failure
	 * attributes or the unset-failure keys. Only keys are compared, so a known key with a
	 * different value on the server is not returned.
	 */
	private Map<String, String> filterAttributesToInsert(
			Map<String, String> attributes) throws JSONException {
		Map<String, String> result = new HashMap<String, String>();
		Map<String, String> localAttributes = storage.getAttributes();
		Map<String, String> setFailureAttributes = storage
				.getSetFailureAttributes();
		Set<String> unsetFailureKeys = storage.getUnsetFailureKeys();
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			String key = entry.getKey();
			if (!localAttributes.containsKey(key)
					&& !setFailureAttributes.containsKey(key)
					&& !unsetFailureKeys.contains(key)) {
				result.put(key, entry.getValue());
			}
		}
		return result;
	}

	/**
	 * Treats server keys unknown locally as stale and unsets them, then re-sends every local
	 * attribute so the server matches the local copy. Example: server {a:1, x:9} with local {a:2}
	 * unsets x and sets a:2.
	 */
	private void doAttributesNormalSync() throws JSONException {
		HashMap<String, String> listAttributes = new HashMap<String, String>();
		ResultCode result = service.listAttributes(listAttributes);
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG,
					"doAttributesNormalSync(), list attributes is " + result);
		}

		if (result == ResultCode.ERR_OK) {
			Set<String> keysToUnset = filterAttributesToInsert(listAttributes)
					.keySet();
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"doAttributesNormalSync(), will unset attributes "
								+ keysToUnset);
			}
			if (keysToUnset.size() > 0) {
				ResultCode unsetCode = service.unsetAttributesCode(keysToUnset);
				if (unsetCode != ResultCode.ERR_OK) {
					// Keys that fail to unset are kept and retried by
					// retryForUnsetFailureAttributes.
					storage.addUnsetFailureKeys(keysToUnset);
				}
			}

			Map<String, String> attributesToReset = storage.getAttributes();
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"doAttributesNormalSync(), will reset attributes "
								+ attributesToReset);
			}
			if (attributesToReset.size() > 0) {
				ResultCode setCode = service.setAttributesCode(attributesToReset);
				if (setCode != ResultCode.ERR_OK) {
					// Removing the keys before adding them as set failures keeps each key in only
					// one of the two maps.
					storage.removeAttributes(attributesToReset.keySet());
					storage.putSetFailureAttributes(attributesToReset);
				}
			}

			// The sync time is saved even when the unset or set failed, since those failures are
			// now stored for the retry methods.
			storage.saveAttributesSyncTime(System.currentTimeMillis());
		}
	}

	/**
	 * Removes from the caller's map each entry whose value equals the stored one, and returns true
	 * when none are left. Example: request {a:1, b:2} against stored {a:1, b:3} leaves b, so the
	 * result is false. An empty request gives true, and a JSONException gives false.
	 */
	public boolean areAttributesSetSuccess(Map<String, String> attributes) {
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG, "areAttributesSetSuccess()");
		}
		boolean result;
		try {
			Map<String, String> storedAttributes = storage.getAttributes();
			for (Map.Entry<String, String> entry : storedAttributes.entrySet()) {
				String key = entry.getKey();
				if (attributes.containsKey(key)) {
					String value1 = attributes.get(key);
					String value2 = entry.getValue();
					if (value1.equals(value2)) {
						attributes.remove(key);
					}
				}
			}
			result = attributes.size() > 0 ? false : true;
		} catch (JSONException e) {
			logJsonException(e, "areAttributesSetSuccess()");
			result = false;
		}
		return result;
	}

	/**
	 * When a request was sent, success stores the attributes and clears their set failures, while
	 * failure moves them to the set-failure map. In both cases any pending unset of those keys is
	 * dropped, since the newer set request replaces it. The retries run whether or not a request
	 * was sent.
	 */
	public void onSetAttributesComplete(Map<String, String> attributes,
			ResultCode resultCode, boolean alreadySet) {
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG, "onSetAttributesComplete()");
		}
		try {
			if (!alreadySet) {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG,
							"onSetAttributesComplete(), YQL result is "
									+ resultCode);
				}
				if (resultCode == ResultCode.ERR_OK) {
					storage.putAttributes(attributes);
					storage.removeSetFailureAttributes(attributes.keySet());
				} else {
					storage.removeAttributes(attributes.keySet());
					storage.putSetFailureAttributes(attributes);
				}
				storage.removeUnsetFailureKeys(attributes.keySet());
				storage.saveAttributes();
			}

			retryForAttributes();
		} catch (JSONException e) {
			logJsonException(e, "onSetAttributesComplete()");
		}
	}

	/**
	 * Set failures are retried first, then unset failures, then the attributes stored for an
	 * invalid channel id.
	 */
	private void retryForAttributes() throws JSONException {
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG, "retryForAttributes()");
		}
		retryForSetFailureAttributes();
		retryForUnsetFailureAttributes();
		retryForInvalidAttributes();
	}

	/**
	 * All set-failure attributes go in one request. SUCCESS moves them into the stored attributes,
	 * HARD_FAILURE drops them, and any other outcome keeps them for the next retry.
	 */
	private void retryForSetFailureAttributes() throws JSONException {
		Map<String, String> setFailureAttributes = storage
				.getSetFailureAttributes();
		if (setFailureAttributes.size() > 0) {
			RetryResult result = service.setAttributesOutcome(setFailureAttributes);
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"retryForSetFailureAttributes(), retry result is "
								+ result);
			}

			if (result == RetryResult.SUCCESS
					|| result == RetryResult.HARD_FAILURE) {
				storage.removeSetFailureAttributes(setFailureAttributes
						.keySet());
				if (result == RetryResult.SUCCESS) {
					storage.putAttributes(setFailureAttributes);
				}
				storage.saveAttributes();
			}
		}
	}

	/**
	 * All failed keys are retried in one request; SUCCESS or HARD_FAILURE clears them all, and any
	 * other outcome keeps them.
	 */
	private void retryForUnsetFailureAttributes() throws JSONException {
		Set<String> unsetFailureKeys = storage.getUnsetFailureKeys();

		if (unsetFailureKeys.size() > 0) {
			RetryResult result = service.unsetAttributesOutcome(unsetFailureKeys);
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger
						.logDebug(TAG,
								"retryForUnsetFailureAttributes(), unset retry result is "
										+ result);
			}

			if (result == RetryResult.SUCCESS
					|| result == RetryResult.HARD_FAILURE) {
				storage.removeUnsetFailureKeys(unsetFailureKeys);
				storage.saveAttributes();
			}
		}
	}

	/**
	 * Unsets the keys stored for an invalid channel id, using that id rather than the current
	 * token. It runs only when both an id and at least one key are stored.
	 */
	private void retryForInvalidAttributes() {
		String channelId = storage.getInvalidChannelId();
		Set<String> keys = storage.getInvalidAttributeKeys();

		if (channelId != null && keys.size() > 0) {
			RetryResult result = service.unsetAttributesByTokenOutcome(
					channelId, keys);
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"retryForInvalidAttributes(), unset retry result is "
								+ result);
			}

			if (result == RetryResult.SUCCESS
					|| result == RetryResult.HARD_FAILURE) {
				storage.removeInvalidAttributes(keys);
				storage.saveInvalidAttributes();
			}
		}
	}

	/**
	 * Logs the method name and full stack trace at WARN; callers go on as if the step was skipped
	 * rather than rethrowing.
	 */
	private static void logJsonException(JSONException e, String method) {
		if (PushLogger.level <= Log.WARN) {
			String errorString = method + "\n" + android.util.Log.getStackTraceString(e);
			PushLogger.logWarn(TAG, errorString);
		}
	}

	/**
	 * Holds the list result of the last first subscription sync.
	 */
	@SuppressWarnings("unused")
	private ResultCode subscribeResult;
	/**
	 * Holds the list result of the last first attributes sync.
	 */
	@SuppressWarnings("unused")
	private ResultCode attributesResult;

	/**
	 * Example: a user-type subscription for topic "t" becomes a UserTopicSubscription with the
	 * same name, yid and topic but the given cookie; a TOPIC subscription is returned as the same
	 * object.
	 */
	private static Subscription toUserSubscription(Subscription subscription,
			String ytCookie) {
		Subscription result;
		if (subscription.getType() == SubscriptionType.TOPIC) {
			result = subscription;
		} else {
			result = new UserTopicSubscription(subscription.getName(),
					ytCookie, subscription.getYid(), subscription.getTopic());
		}
		return result;
	}

	/**
	 * Null-safe equality: (null, null) is true, (null, "x") is false.
	 */
	private static boolean stringsEqual(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/**
	 * Makes the given set the only subscriptions for the topic: syncs first, marks unwanted
	 * records of the topic inactive, subscribes the wanted ones not yet active, retries the
	 * unsubscribes, then checks the result. checkExclusiveSubscriptions removes verified entries
	 * from the caller's set. Any JSONException gives ERR_EXCLUSIVE_SUBSCRIBE.
	 */
	public ResultCode handleExclusiveSubscribe(
			Set<Subscription> subscriptions, String topic) {
		ResultCode result;

		try {
			storage.loadSubscriptionPreferences();

			// Only the first subscription of each type that the set yields is synced.
			Subscription topicSubscription = findSubscriptionByType(
					subscriptions, SubscriptionType.TOPIC);
			if (topicSubscription != null) {
				syncSubscriptions(topicSubscription);
			}

			Subscription userSubscription = findSubscriptionByType(
					subscriptions, SubscriptionType.USER);
			if (userSubscription != null) {
				syncSubscriptions(userSubscription);
			}

			// mark the records of this topic that are not wanted as
			// SHOULD_DELETE
			int totalRecords = storage.getSubscriptionCount();
			for (int i = 0; i < totalRecords; i++) {
				SubscriptionRecord record = storage.getSubscription(i);
				Subscription sub = record.subscription;
				String name = sub.getName();
				// Records of other topics are never touched here.
				if (name.equals(topic) && !subscriptions.contains(sub)) {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger.logDebug(TAG,
								"handleExclusiveSubscribe(), find subscription "
										+ sub
										+ " that should be marked as SHOULD_DELETE");
					}
					// Unwanted records of this topic are set inactive rather than deleted;
					// performRetryForShouldDeleteSubscriptions below unsubscribes them and
					// deletes each one only on SUCCESS or HARD_FAILURE.
					storage.setActive(i, false);
				}
			}
			// The inactive marks are saved before any server call below.
			storage.saveSubscriptions();

			// subscribe the wanted subscriptions that are not active yet
			for (Subscription sub : subscriptions) {
				// isSubscriptionActive counts a record as active only when it also has a token,
				// so an active record with no token is subscribed again.
				if (!isSubscriptionActive(sub)) {
					SubscribeResult subResult = service.sendSubscription(sub);
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"handleExclusiveSubscribe(), subscribe result is "
												+ subResult.resultCode);
					}
					updateRecordAfterSubscribe(sub, subResult.resultCode,
							subResult.token, false);
				} else {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"handleExclusiveSubscribe(), subscription "
												+ sub + " is already active");
					}
				}
			}

			// try to unregister those marked-as-DELETE subscription
			if (userSubscription == null) {
				// When no user-type subscription was given, a TopicSubscription for the topic is
				// passed so the retry still has a non-null current subscription.
				userSubscription = new TopicSubscription(topic, "topic");
			}
			performRetryForShouldDeleteSubscriptions(userSubscription);

			// verify that the local records match the wanted subscriptions
			if (checkExclusiveSubscriptions(subscriptions, topic)) {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger
							.logDebug(TAG,
									"unsubscribe unwanted subscriptions is success");
				}
				result = ResultCode.ERR_OK;
			} else {
				if (PushLogger.level <= Log.DEBUG) {
					PushLogger
							.logDebug(TAG,
									"unsubscribe unwanted subscriptions is failure");
				}
				result = ResultCode.ERR_EXCLUSIVE_SUBSCRIBE;
			}
		} catch (JSONException e) {
			logJsonException(e, "handleExclusiveSubscribe()");
			result = ResultCode.ERR_EXCLUSIVE_SUBSCRIBE;
		}

		return result;
	}

	/**
	 * Returns the first match in the set's iteration order, or null when no subscription has that
	 * type.
	 */
	private static Subscription findSubscriptionByType(
			Set<Subscription> subscriptions, SubscriptionType type) {
		Subscription result = null;
		for (Subscription subscription : subscriptions) {
			if (subscription.getType() == type) {
				result = subscription;
				break;
			}
		}
		return result;
	}

	// Removes the matched subscriptions from the given set.
	private boolean checkExclusiveSubscriptions(
			Set<Subscription> subscriptions, String topic) throws JSONException {
		boolean result;

		int totalRecords = storage.getSubscriptionCount();
		for (int i = 0; i < totalRecords; ++i) {
			SubscriptionRecord record = storage.getSubscription(i);
			Subscription sub = record.subscription;
			String name = sub.getName();
			if (name.equals(topic)) {
				if (subscriptions.contains(sub)) {
					if (record.active) {
						subscriptions.remove(sub);
					} else {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger
									.logDebug(TAG,
											"should subscribe but record is not active");
						}
						return false;
					}
				} else {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger
								.logDebug(TAG,
										"should unsubscribe but record still exists");
					}
					return false;
				}
			}
		}

		// the subscriptions left in the set have no local record
		int leftSubscriptionCount = subscriptions.size();
		if (leftSubscriptionCount > 0) {
			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG,
						"should subscribe but record does not exist");
			}
			result = false;
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Remote calls for listing, subscribing, unsubscribing and attributes, plus the app token used
	 * as the channel id.
	 */
	private final SubscriptionService service;
	/**
	 * Holds all record, attribute and sync-time state; methods address subscription records by
	 * their index here.
	 */
	private SubscriptionManagerDao storage;

	/**
	 * One stored subscription with its server token, which is null until a subscribe returns one,
	 * and its active flag. Fields are final, so changes go through storage setters by index, not
	 * through this object.
	 */
	static class SubscriptionRecord {
		public final Subscription subscription;
		public final String token;
		public final boolean active;

		public SubscriptionRecord(Subscription subscription, String token,
				boolean active) {
			this.subscription = subscription;
			this.token = token;
			this.active = active;
		}
	}
}
