/*
 * Stand-in for the app's JNI library `native-lib`, which is not in the tree. The real library holds
 * the API keys of the app's servers; this one answers an empty string for every key, and the
 * stand-in servers accept any key.
 */
#include <jni.h>

#define KEY(cls, name) \
    JNIEXPORT jstring JNICALL Java_in_norlatix_transit_##cls##_##name(JNIEnv *env, jclass c) { \
        return (*env)->NewStringUTF(env, ""); \
    }

KEY(ptx_networking_ApiClient, getPTxKey)
KEY(networking_GameServiceRepository, getGamifyKey)
KEY(networking_ApiClient, getGamifyKey)
KEY(networking_ApiClient, getBannerAdUnitId)
KEY(networking_ApiClient, getFeedbackKey)
KEY(networking_ApiClient, getApiKeyLive)
KEY(networking_ApiClient, getApiKeyPIS)
KEY(networking_ApiClient, getApiKeyTrack)
KEY(networking_ApiClient, getApiKeyTicket)
KEY(networking_ApiClient, getApiKeyAssets)
KEY(networking_ApiClient, getApiKeyWallet)
KEY(activities_NewMainActivity, getGrowthBookKey)
KEY(activities_NewMainActivity, getGrowthBookUrl)
KEY(activities_PaymentPWAActivity, getApiKeyTicket)
KEY(onepay_networking_ApiClient, getApiKeyTicket)
KEY(managers_CrypticFile, getSecret)
