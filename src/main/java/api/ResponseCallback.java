package api;

import androidx.lifecycle.a0_2;

import in.norlatix.transit.activities.staticdata.models.CombinedResponse;
import in.norlatix.transit.activities.staticdata.models.GenericResponse;
import in.norlatix.transit.activities.staticdata.models.NearByResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback {
   public final int type;
   public final a0_2 listener;

   public ResponseCallback(a0_2 owner, int type) {
      this.type = type;
      this.listener = owner;
   }

   @Override
   public final void onFailure(Call call, Throwable t) {
      switch (this.type) {
         case 0:
            this.listener.j(null);
            return;
         case 1:
            this.listener.j(null);
            return;
         case 2:
            this.listener.j(null);
            return;
         default:
            this.listener.j(null);
            return;
      }
   }

   @Override
   public final void onResponse(Call call, Response response) {
      switch (this.type) {
         case 0:
            if (response.isSuccessful()) {
               this.listener.j((NearByResponse) response.body());
            } else {
               // Client errors carry a JSON body with message and description.
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     JSONObject object = new JSONObject(response.errorBody().string());
                     NearByResponse errorResponse = new NearByResponse();
                     errorResponse.setMessage(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.j(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.j(null);
            }
            return;
         case 1:
            if (response.isSuccessful()) {
               this.listener.j((NearByResponse) response.body());
            } else {
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     JSONObject object = new JSONObject(response.errorBody().string());
                     NearByResponse errorResponse = new NearByResponse();
                     errorResponse.setMessage(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.j(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.j(null);
            }
            return;
         case 2:
            if (response.isSuccessful()) {
               this.listener.j((GenericResponse) response.body());
            } else {
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     JSONObject object = new JSONObject(response.errorBody().string());
                     GenericResponse errorResponse = new GenericResponse();
                     errorResponse.setStatus(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.j(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.j(null);
            }
            return;
         default:
            if (response.isSuccessful()) {
               this.listener.j((CombinedResponse) response.body());
            } else {
               if (response.code() < 500 && response.code() >= 400) {
                  try {
                     JSONObject object = new JSONObject(response.errorBody().string());
                     CombinedResponse errorResponse = new CombinedResponse();
                     errorResponse.setStatus(object.getString("message"));
                     errorResponse.setDescription(object.getString("description"));
                     this.listener.j(errorResponse);
                     return;
                  } catch (Exception e) {}
               }
               this.listener.j(null);
            }
            return;
      }
   }
}
