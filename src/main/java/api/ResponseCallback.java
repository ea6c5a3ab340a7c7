/*
 * Feeds a Retrofit call result into a LiveData. The type picks the model: 0 and 1 expect
 * NearByResponse, 2 GenericResponse, any other value CombinedResponse. A successful body is posted
 * as is. A 4xx error becomes a new model holding the server's message and description. Network
 * failures and all other errors post null, and each path ends in one setValue call.
 */
package api;

import androidx.lifecycle.MutableLiveData;

import in.norlatix.transit.activities.staticdata.models.CombinedResponse;
import in.norlatix.transit.activities.staticdata.models.GenericResponse;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback {
   public final int type;
   /**
    * Receives the parsed model, an error model or null, so observers must handle null as no usable
    * result.
    */
   public final MutableLiveData listener;

   public ResponseCallback(MutableLiveData owner, int type) {
      this.type = type;
      this.listener = owner;
   }

   @Override
   public final void onFailure(Call call, Throwable t) {
      // Every branch posts null, so observers cannot tell a network failure from a 5xx or an
      // unparseable error.
      switch (this.type) {
         case 0:
            this.listener.setValue(null);
            return;
         case 1:
            this.listener.setValue(null);
            return;
         case 2:
            this.listener.setValue(null);
            return;
         default:
            this.listener.setValue(null);
            return;
      }
   }

   @Override
   public final void onResponse(Call call, Response response) {
      switch (this.type) {
         case 0:
            if (response.isSuccessful()) {
               this.listener.setValue((NearByResponse) response.body());
            } else {
               // Client errors carry a JSON body with message and description.
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     // The error body can be read only once, so it is parsed straight into a
                     // JSONObject.
                     JSONObject object = new JSONObject(response.errorBody().string());
                     NearByResponse errorResponse = new NearByResponse();
                     errorResponse.setMessage(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.setValue(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.setValue(null);
            }
            return;
         case 1:
            if (response.isSuccessful()) {
               this.listener.setValue((NearByResponse) response.body());
            } else {
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     JSONObject object = new JSONObject(response.errorBody().string());
                     NearByResponse errorResponse = new NearByResponse();
                     errorResponse.setMessage(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.setValue(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.setValue(null);
            }
            return;
         case 2:
            if (response.isSuccessful()) {
               this.listener.setValue((GenericResponse) response.body());
            } else {
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     JSONObject object = new JSONObject(response.errorBody().string());
                     GenericResponse errorResponse = new GenericResponse();
                     // GenericResponse keeps the server message in its status field, and
                     // CombinedResponse below does the same.
                     errorResponse.setStatus(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.setValue(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.setValue(null);
            }
            return;
         default:
            if (response.isSuccessful()) {
               this.listener.setValue((CombinedResponse) response.body());
            } else {
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     JSONObject object = new JSONObject(response.errorBody().string());
                     CombinedResponse errorResponse = new CombinedResponse();
                     errorResponse.setStatus(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.setValue(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.setValue(null);
            }
            return;
      }
   }
}
