/*
 * Declares the feedback and route-report endpoints for Retrofit. Form definitions come back as
 * FormResponse, from a POST with a FeedbackRequest for route reports and from a plain GET for
 * general feedback. checkFeedback returns a FeedbackResponse, and both submit calls post a
 * FeedbackResponseRequest and get a GenericResponse.
 */
package app.api;

import in.norlatix.transit.activities.staticdata.models.GenericResponse;
import in.norlatix.transit.models.feedback.FeedbackRequest;
import in.norlatix.transit.models.feedback.FeedbackResponse;
import in.norlatix.transit.models.feedback.FeedbackResponseRequest;
import in.norlatix.transit.models.feedback.FormResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FeedbackApi {
    @POST("report/route/fetch_fields")
    Call<FormResponse> fetchRouteReportFields(@Body FeedbackRequest feedbackRequest);
    @POST("feedback/check_feedback")
    Call<FeedbackResponse> checkFeedback(@Body FeedbackRequest feedbackRequest);

    @GET("feedback/fetch_fields")
    Call<FormResponse> fetchFeedbackFields();
    @POST("report/route/submit_issue")
    Call<GenericResponse> submitRouteIssue(@Body FeedbackResponseRequest feedbackResponseRequest);
    @POST("feedback/submit_feedback")
    Call<GenericResponse> submitFeedback(@Body FeedbackResponseRequest feedbackResponseRequest);
}
