/*
 * Wraps each remote operation as a blocking method that fills a fresh RequestParameters with POST
 * and a path, builds a typed request object, sends it through the one shared JsonApi and returns a
 * single field taken from the typed response. One instance is created lazily by
 * getInstance(Application) and afterwards handed out by either getInstance overload, so the
 * overload taking the Application must run first. Paths come from UrlConfig, from a fixed string,
 * or from the caller, as the appointment flows do. Several of those flows take two calls: the
 * first returns an id-bearing object and a second call passes an id to a result endpoint. No
 * method catches anything, so ApiException and NetworkException from sendJsonRequest reach the
 * caller unchanged.
 */
package com.belmetra.mobile.api;

import android.app.Application;

import com.google.gson.GsonBuilder;
import com.belmetra.mobile.api.json.AppealsResponseItem;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.api.json.IlsResult;
import com.belmetra.mobile.api.json.InfoByNumberResponseItem;
import com.belmetra.mobile.api.json.JsonHelper;
import com.belmetra.mobile.api.json.MskResult;
import com.belmetra.mobile.api.json.PensionResult;
import com.belmetra.mobile.api.json.PfrOfficeList;
import com.belmetra.mobile.api.json.accumulate.AccumulateResult;
import com.belmetra.mobile.api.json.accumulate.GetAccumulateRequest;
import com.belmetra.mobile.api.json.accumulate.GetAccumulateResponse;
import com.belmetra.mobile.api.json.appeals.attach.GetAttachRestrictionRequest;
import com.belmetra.mobile.api.json.appeals.attach.GetAttachRestrictionResponse;
import com.belmetra.mobile.api.json.appeals.attach.GetAttachRestrictionResponseItem;
import com.belmetra.mobile.api.json.appeals.country.GetCountriesRequest;
import com.belmetra.mobile.api.json.appeals.country.GetCountriesResponse;
import com.belmetra.mobile.api.json.appeals.directions.GetServiceDirectionsRequest;
import com.belmetra.mobile.api.json.appeals.directions.GetServiceDirectionsResponse;
import com.belmetra.mobile.api.json.appeals.fordirections.GetServiceForDirectionsRequest;
import com.belmetra.mobile.api.json.appeals.fordirections.GetServiceForDirectionsResponse;
import com.belmetra.mobile.api.json.appeals.opfr.GetOpfrListRequest;
import com.belmetra.mobile.api.json.appeals.opfr.GetOpfrListResponse;
import com.belmetra.mobile.api.json.appeals.region.GetRegionsRequest;
import com.belmetra.mobile.api.json.appeals.region.GetRegionsResponse;
import com.belmetra.mobile.api.json.appeals.send.SendAppealsRequest;
import com.belmetra.mobile.api.json.appeals.send.SendAppealsResponse;
import com.belmetra.mobile.api.json.appeals.upfr.GetUpfrListRequest;
import com.belmetra.mobile.api.json.appeals.upfr.GetUpfrListResponse;
import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.api.json.calculator.GetCalcParamsRequest;
import com.belmetra.mobile.api.json.calculator.GetCalcParamsResponse;
import com.belmetra.mobile.api.json.cancelrecord.CancelAppointmentRequest;
import com.belmetra.mobile.api.json.cancelrecord.CancelAppointmentResponse;
import com.belmetra.mobile.api.json.cancelrecord.CancelAppointmentResultRequest;
import com.belmetra.mobile.api.json.cancelrecord.CancelAppointmentResultResponse;
import com.belmetra.mobile.api.json.cancelrecord.ChangeAppointmentRequest;
import com.belmetra.mobile.api.json.cancelrecord.ChangeAppointmentResponse;
import com.belmetra.mobile.api.json.cancelrecord.ChangeAppointmentResultRequest;
import com.belmetra.mobile.api.json.cancelrecord.GetAppointmentInfoByNumberRequest;
import com.belmetra.mobile.api.json.cancelrecord.GetAppointmentInfoByNumberResponse;
import com.belmetra.mobile.api.json.cancelrecord.GetAppointmentInfoBySnilsRequest;
import com.belmetra.mobile.api.json.cancelrecord.GetAppointmentInfoBySnilsResponse;
import com.belmetra.mobile.api.json.cancelrecord.SnilsList;
import com.belmetra.mobile.api.json.captcha.CaptchaItem;
import com.belmetra.mobile.api.json.captcha.CheckCaptchaItem;
import com.belmetra.mobile.api.json.captcha.CheckCaptchaRequest;
import com.belmetra.mobile.api.json.captcha.CheckCaptchaResponse;
import com.belmetra.mobile.api.json.captcha.GetCaptchaRequest;
import com.belmetra.mobile.api.json.captcha.GetCaptchaResponse;
import com.belmetra.mobile.api.json.getappointment.GetAppointmentRequest;
import com.belmetra.mobile.api.json.getappointment.GetAppointmentResponse;
import com.belmetra.mobile.api.json.getappointment.GetAppointmentResultRequest;
import com.belmetra.mobile.api.json.getappointment.GetAppointmentResultResponse;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.api.json.getdatelist.DateList;
import com.belmetra.mobile.api.json.getdatelist.GetDateListRequest;
import com.belmetra.mobile.api.json.getdatelist.GetDateListResponse;
import com.belmetra.mobile.api.json.getdatelist.GetDateListResultRequest;
import com.belmetra.mobile.api.json.getdatelist.GetDateListResultResponse;
import com.belmetra.mobile.api.json.getdatelist.RequestId;
import com.belmetra.mobile.api.json.getdatelist.docs.GetDocDateListRequest;
import com.belmetra.mobile.api.json.getdocuments.DocumentsList;
import com.belmetra.mobile.api.json.getdocuments.GetDocumentsListRequest;
import com.belmetra.mobile.api.json.getdocuments.GetDocumentsListResponse;
import com.belmetra.mobile.api.json.getplace.GetPlaceListRequest;
import com.belmetra.mobile.api.json.getplace.GetPlaceListResponse;
import com.belmetra.mobile.api.json.getplace.PlaceList;
import com.belmetra.mobile.api.json.getsubject.GetSubjectListRequest;
import com.belmetra.mobile.api.json.getsubject.GetSubjectListResponse;
import com.belmetra.mobile.api.json.getsubject.SubjectList;
import com.belmetra.mobile.api.json.getterritory.GetTerritoryListRequest;
import com.belmetra.mobile.api.json.getterritory.GetTerritoryListResponse;
import com.belmetra.mobile.api.json.getterritory.TerritoryItem;
import com.belmetra.mobile.api.json.gettimelist.GetTimeListRequest;
import com.belmetra.mobile.api.json.gettimelist.GetTimeListResponse;
import com.belmetra.mobile.api.json.gettimelist.GetTimeListResultRequest;
import com.belmetra.mobile.api.json.gettimelist.GetTimeListResultResponse;
import com.belmetra.mobile.api.json.gettimelist.TimeList;
import com.belmetra.mobile.api.json.gettimelist.TimeRequestId;
import com.belmetra.mobile.api.json.history.FilterItem;
import com.belmetra.mobile.api.json.map.PfrMapRequest;
import com.belmetra.mobile.api.json.map.PfrMapResponse;
import com.belmetra.mobile.api.json.update.UpdateRequest;
import com.belmetra.mobile.api.json.update.UpdateResponse;
import com.belmetra.mobile.api.json.update.UpdateResult;
import com.belmetra.mobile.api.json.user.AuthUrl;
import com.belmetra.mobile.api.json.user.DeviceType;
import com.belmetra.mobile.api.json.user.GUIDRequest;
import com.belmetra.mobile.api.json.user.GUIDResponse;
import com.belmetra.mobile.api.json.user.GetAuthSessionByPinRequest;
import com.belmetra.mobile.api.json.user.GetAuthSessionRequest;
import com.belmetra.mobile.api.json.user.GetAuthSessionResponse;
import com.belmetra.mobile.api.json.user.GetAuthUrlRequest;
import com.belmetra.mobile.api.json.user.GetAuthUrlResponse;
import com.belmetra.mobile.api.json.user.GetHistoryDetailsRequest;
import com.belmetra.mobile.api.json.user.GetHistoryDetailsResponse;
import com.belmetra.mobile.api.json.user.GetHistoryRequest;
import com.belmetra.mobile.api.json.user.GetHistoryResponse;
import com.belmetra.mobile.api.json.user.GetIlsRequest;
import com.belmetra.mobile.api.json.user.GetIlsResponse;
import com.belmetra.mobile.api.json.user.GetUserMskRequest;
import com.belmetra.mobile.api.json.user.GetUserMskResponse;
import com.belmetra.mobile.api.json.user.GetUserPensionPaymentsRequest;
import com.belmetra.mobile.api.json.user.GetUserPensionPaymentsResponse;
import com.belmetra.mobile.api.json.user.GetUserProfileRequest;
import com.belmetra.mobile.api.json.user.GetUserProfileResponse;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.network.MultipartBuilder;
import com.belmetra.mobile.network.Request;
import com.belmetra.mobile.network.RequestBody;
import com.belmetra.mobile.network.Utils;

import java.io.File;
import java.util.List;

/**
 * Final and reachable only through the static getInstance methods, because the only constructor is
 * private.
 */
public final class UsersApi {

    /**
     * The single JsonApi every method sends through; it is built once in the constructor from the
     * Application given to the first getInstance(Application) call and is never replaced.
     */
    private final JsonApi api;
    /**
     * Holds the lazily created instance; it is assigned only inside getInstance(Application) and
     * never cleared here, so it lives as long as the class does.
     */
    private static UsersApi _UsersApi;

    /**
     * Private, so the only way to create an instance is the null check in
     * getInstance(Application).
     */
    private UsersApi(Application app) {
        api = new PensionFundJsonApi(app);
    }

    /**
     * Returns whatever is stored without creating anything, so it yields null until
     * getInstance(Application) has run at least once; callers that may run first must use the
     * other overload.
     */
    public static UsersApi getInstance() {
        return _UsersApi;
    }

    /**
     * Creates the instance only on the first call; later calls ignore their app argument and
     * return the same object, so a different Application passed later has no effect on the JsonApi
     * in use.
     */
    public static UsersApi getInstance(Application app) {
        if (_UsersApi == null) {
            _UsersApi = new UsersApi(app);
        }
        return _UsersApi;
    }

    /**
     * Posts the instance id to the account endpoint and wraps only the returned URL string in a
     * new AuthUrl, discarding the rest of the GetAuthUrlResponse.
     */
    public AuthUrl getAuthUrl(String instanceId) throws ApiException, NetworkException {
        // Each call builds its own RequestParameters, so calls share no per-request state; the
        // only shared object is the JsonApi field.
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAccountMobileUrl();
        GetAuthUrlRequest request = new GetAuthUrlRequest();
        request.setInstanceId(instanceId);
        return new AuthUrl(api.sendJsonRequest(parameters, GetAuthUrlResponse.class, request).getAuthUrl());
    }

    /**
     * Sends all five values, including the pin hash, in one request to the account endpoint and
     * returns the AuthSessionWithError from the response as is, so an error the server reports
     * arrives inside that object rather than as a thrown exception here.
     */
    public AuthSessionWithError getAuthSession(String instanceId, String requestString, DeviceType deviceType, String deviceName, String pinHash) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAccountMobileUrl();
        GetAuthSessionRequest request = new GetAuthSessionRequest();
        request.setInstanceId(instanceId);
        request.setRequestString(requestString);
        request.setDeviceType(deviceType);
        request.setDeviceName(deviceName);
        request.setPinHash(pinHash);
        return api.sendJsonRequest(parameters, GetAuthSessionResponse.class, request).getAuthSession();
    }

    /**
     * Uses the same account endpoint as the auth calls; only the request class and the session id
     * tell the operation apart.
     */
    public UserProfile getUserProfile(String sessionId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAccountMobileUrl();
        GetUserProfileRequest request = new GetUserProfileRequest();
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GetUserProfileResponse.class, request).getUserProfile();
    }

    /**
     * Shares GetAuthSessionResponse with getAuthSession, so both login routes hand back the same
     * AuthSessionWithError shape; the date and hash strings are forwarded exactly as given, with
     * no formatting or hashing done here.
     */
    public AuthSessionWithError getAuthSessionByPin(String sessionId, String date, String hash) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAccountMobileUrl();
        GetAuthSessionByPinRequest request = new GetAuthSessionByPinRequest();
        request.setSessionId(sessionId);
        request.setDate(date);
        request.setHash(hash);
        return api.sendJsonRequest(parameters, GetAuthSessionResponse.class, request).getAuthSession();
    }

    /**
     * Sends only the session id to the social payment endpoint and returns the PensionResult
     * unwrapped from the response.
     */
    public PensionResult getPensionPayments(String sessionId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getInfoSocPaymentUrl();
        GetUserPensionPaymentsRequest request = new GetUserPensionPaymentsRequest();
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GetUserPensionPaymentsResponse.class, request).getPensionPayments();
    }

    /**
     * The server argument goes into the request's ServerUi field; the response getter used is
     * named getPensionPayments but its return value here is an MskResult.
     */
    public MskResult getMsk(String sessionId, String server) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getMatCapitalUrl();
        GetUserMskRequest request = new GetUserMskRequest();
        request.setSessionId(sessionId);
        request.setServerUi(server);
        return api.sendJsonRequest(parameters, GetUserMskResponse.class, request).getPensionPayments();
    }

    /**
     * Hits the same endpoint as getMsk with a different request class and returns the GUID string
     * from the response instead of a result object.
     */
    public String getMskStatus(String sessionId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getMatCapitalUrl();
        GUIDRequest request = new GUIDRequest();
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GUIDResponse.class, request).getGUID();
    }

    /**
     * Sends the session id to the ILS endpoint; the returned IlsResult is read through the
     * response's getIlsPayments getter.
     */
    public IlsResult getIlsStatus(String sessionId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getIlsUrl();
        GetIlsRequest request = new GetIlsRequest();
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GetIlsResponse.class, request).getIlsPayments();
    }

    /**
     * Keys the query by instance id, not session id; the date range only has effect when statuses
     * is non-null, because otherwise no filter is built at all.
     */
    public HistoryList getUserHistory(String instanceId, String [] statuses, String date_from, String date_to) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getHistoryUrl();
        GetHistoryRequest request = new GetHistoryRequest();
        request.setInstanceId(instanceId);
        // A null statuses array sends a null filter and silently drops date_from and date_to; an
        // empty, non-null array still produces a filter object carrying that empty array and both
        // dates.
        if (statuses == null) {
            request.setFilter(null);
        } else {
            FilterItem filterItem = new FilterItem();
            // The text field is always sent as an empty string from this method; only status and
            // the two date bounds come from the caller, and the dates are copied without
            // validation, so either may be null.
            filterItem.text = "";
            filterItem.date_start = date_from;
            filterItem.date_end = date_to;
            filterItem.status = statuses;
            request.setFilter(filterItem);
        }
        return api.sendJsonRequest(parameters, GetHistoryResponse.class, request).getUserHistory();
    }

    /**
     * Shares the history endpoint with getUserHistory but identifies the user by session id and
     * asks for one statement by its id.
     */
    public HistoryDetailsList getHistoryDetails(String sessionId, String statementId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getHistoryUrl();
        GetHistoryDetailsRequest request = new GetHistoryDetailsRequest();
        request.setSessionId(sessionId);
        request.setStatementId(statementId);
        return api.sendJsonRequest(parameters, GetHistoryDetailsResponse.class, request).getHistoryDetails();
    }

    /**
     * The endpoint is supplied by the caller and the request carries no fields of its own, so the
     * path alone decides which captcha is fetched.
     */
    public CaptchaItem getCaptcha(String captchaUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = captchaUrl;
        GetCaptchaRequest request = new GetCaptchaRequest();
        return api.sendJsonRequest(parameters, GetCaptchaResponse.class, request).getCaptcha();
    }

    /**
     * The captcha id from an earlier getCaptcha result is paired with the user's answer and posted
     * to the caller-supplied check URL.
     */
    public CheckCaptchaItem getCheckCaptcha(String captchaId, String captcha, String checkCaptchaUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = checkCaptchaUrl;
        CheckCaptchaRequest request = new CheckCaptchaRequest();
        request.setCaptchaId(captchaId);
        request.setCaptcha(captcha);
        return api.sendJsonRequest(parameters, CheckCaptchaResponse.class, request).getCheckCaptchaResult();
    }

    /**
     * First of the territory, place, subject chain: every step is posted to a caller-supplied URL,
     * and later steps take the ids chosen from earlier results.
     */
    public TerritoryItem getTerritory(String territoryId, String territoryListUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = territoryListUrl;
        GetTerritoryListRequest request = new GetTerritoryListRequest();
        request.setTerritoryId(territoryId);
        return api.sendJsonRequest(parameters, GetTerritoryListResponse.class, request).getTerritory();
    }

    /**
     * Needs only the territory id; the place ids it returns feed getSubjectList.
     */
    public PlaceList getPlaceList(String territoryId, String placeListUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = placeListUrl;
        GetPlaceListRequest request = new GetPlaceListRequest();
        request.setTerritoryId(territoryId);
        return api.sendJsonRequest(parameters, GetPlaceListResponse.class, request).getPlaceList();
    }

    /**
     * Both the territory and place ids are required, since the request sends the two together.
     */
    public SubjectList getSubjectList(String territoryId, String placeId, String subjectListUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = subjectListUrl;
        GetSubjectListRequest request = new GetSubjectListRequest();
        request.setTerritoryId(territoryId);
        request.setPlaceId(placeId);
        return api.sendJsonRequest(parameters, GetSubjectListResponse.class, request).getSubjectList();
    }

    /**
     * Returns a RequestId rather than dates; getDateList is the separate call that takes a date id
     * and returns the DateList.
     */
    public RequestId getDateListRequestId(String territoryId, String placeId, String subjectId, String currentDate, String dateListRequestUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = dateListRequestUrl;
        GetDateListRequest request = new GetDateListRequest();
        request.setTerritoryId(territoryId);
        request.setPlaceId(placeId);
        request.setSubjectId(subjectId);
        request.setCurrentDate(currentDate);
        return api.sendJsonRequest(parameters, GetDateListResponse.class, request).getDateListItem();
    }

    /**
     * Same response class and return type as getDateListRequestId, but the request also carries
     * the document id array passed in unchanged.
     */
    public RequestId getDocDateListRequestId(String territoryId, String placeId, String[] documents, String subjectId, String currentDate, String dateListRequestUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = dateListRequestUrl;
        GetDocDateListRequest request = new GetDocDateListRequest();
        request.setTerritoryId(territoryId);
        request.setPlaceId(placeId);
        request.setDocumentsIds(documents);
        request.setSubjectId(subjectId);
        request.setCurrentDate(currentDate);
        return api.sendJsonRequest(parameters, GetDateListResponse.class, request).getDateListItem();
    }

    /**
     * Second step of the date lookup: sends only the date id to the result URL and returns the
     * DateList.
     */
    public DateList getDateList(String dateId, String dateListUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = dateListUrl;
        GetDateListResultRequest request = new GetDateListResultRequest();
        request.setDateId(dateId);
        return api.sendJsonRequest(parameters, GetDateListResultResponse.class, request).getDateList();
    }

    /**
     * Mirrors the date request step for times: it adds the chosen date to the territory, place and
     * subject ids and returns a TimeRequestId instead of the times themselves.
     */
    public TimeRequestId getTimeRequestId(String territoryId, String placeId, String subjectId, String chosenDate, String timeListRequestUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = timeListRequestUrl;

        GetTimeListRequest request = new GetTimeListRequest();
        request.setTerritoryId(territoryId);
        request.setPlaceId(placeId);
        request.setSubjectId(subjectId);
        request.setChosenDate(chosenDate);
        return api.sendJsonRequest(parameters, GetTimeListResponse.class, request).getTimeRequestId();
    }

    /**
     * Second step of the time lookup; the response getter is named getDateList but the value
     * returned here is a TimeList.
     */
    public TimeList getTimeList(String timeId, String timeListUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = timeListUrl;
        GetTimeListResultRequest request = new GetTimeListResultRequest();
        request.setTimeId(timeId);
        return api.sendJsonRequest(parameters, GetTimeListResultResponse.class, request).getDateList();
    }

    /**
     * Starts a booking and returns an AppointmentResponseItem, whose id the caller then passes to
     * getAppointmentResult; userInformation is sent as an untyped Object and serialized by the
     * request.
     */
    public AppointmentResponseItem getAppointmentId(Object userInformation, String appCaptcha, String socialCard, String appointmentUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = appointmentUrl;
        GetAppointmentRequest request = new GetAppointmentRequest();
        request.setUserInformation(userInformation);
        // Exactly one of the two credentials is sent: with appCaptcha null, socialCard goes in the
        // secret field and the captcha field is null; with appCaptcha "abc" and socialCard "123",
        // only "abc" is sent and "123" is dropped.
        if (appCaptcha == null) {
            request.setSecretInformation(socialCard);
            request.setCaptchaOrUserId(null);
        } else {
            request.setSecretInformation(null);
            request.setCaptchaOrUserId(appCaptcha);
        }
        return api.sendJsonRequest(parameters, GetAppointmentResponse.class, request).getAppointmentId();
    }

    /**
     * Result step of a booking: posts the appointment id to the caller-supplied URL and returns
     * the AppointmentResultItem.
     */
    public AppointmentResultItem getAppointmentResult(String appointmentId, String appointmentResultUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = appointmentResultUrl;
        GetAppointmentResultRequest request = new GetAppointmentResultRequest();
        request.setAppointmentId(appointmentId);
        return api.sendJsonRequest(parameters, GetAppointmentResultResponse.class, request).getAppointmentResult();
    }

    /**
     * Posts territory, place, user type and session id together; the session id is forwarded as
     * given, including when the caller passes null.
     */
    public DocumentsList getDocumentsList(String territoryId, String placeId, String userType, String sessionId, String documentsListUrl ) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = documentsListUrl;
        GetDocumentsListRequest request = new GetDocumentsListRequest();
        request.setTerritoryId(territoryId);
        request.setPlaceId(placeId);
        request.setUserType(userType);
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GetDocumentsListResponse.class, request).getDocumentsList();
    }

    /**
     * Looks up one booking from caller-built info plus captcha and session id, returning the
     * InfoByNumberResponseItem from the response.
     */
    public InfoByNumberResponseItem getAppointmentInfoByNumber(Object userInfo, String captcha, String sessionId, String getAppointmentByNumberUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = getAppointmentByNumberUrl;
        GetAppointmentInfoByNumberRequest request = new GetAppointmentInfoByNumberRequest();
        request.setInformation(userInfo);
        request.setCaptcha(captcha);
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GetAppointmentInfoByNumberResponse.class, request).getInformation();
    }

    /**
     * Needs only the session id, yet returns a SnilsList, so one call can yield several bookings.
     */
    public SnilsList getAppointmentInfoBySnils(String sessionId, String getAppointmentBySnilsUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = getAppointmentBySnilsUrl;
        GetAppointmentInfoBySnilsRequest request = new GetAppointmentInfoBySnilsRequest();
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GetAppointmentInfoBySnilsResponse.class, request).getInformation();
    }

    /**
     * First step of a change: returns an AppointmentResponseItem like getAppointmentId, and
     * changeAppointmentResult then takes its id.
     */
    public AppointmentResponseItem changeAppointment(Object multipleInfo, String sessionId, String captcha, String changeAppointmentUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = changeAppointmentUrl;
        ChangeAppointmentRequest request = new ChangeAppointmentRequest();
        request.setUserInformation(multipleInfo);
        request.setSessionId(sessionId);
        request.setCaptcha(captcha);
        return api.sendJsonRequest(parameters, ChangeAppointmentResponse.class, request).getAppointmentId();
    }

    /**
     * Sends a ChangeAppointmentResultRequest but parses with GetAppointmentResultResponse, so a
     * changed booking comes back in the same AppointmentResultItem form as a new one.
     */
    public AppointmentResultItem changeAppointmentResult(String appointmentId, String changeAppointmentResultUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = changeAppointmentResultUrl;
        ChangeAppointmentResultRequest request = new ChangeAppointmentResultRequest();
        request.setAppointmentId(appointmentId);
        return api.sendJsonRequest(parameters, GetAppointmentResultResponse.class, request).getAppointmentResult();
    }

    /**
     * First step of a cancellation; it takes the same inputs as changeAppointment and returns an
     * AppointmentResponseItem whose id cancelAppointmentResult expects.
     */
    public AppointmentResponseItem cancelAppointment(Object multipleInfo, String sessionId, String captcha, String cancelRecordUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = cancelRecordUrl;
        CancelAppointmentRequest request = new CancelAppointmentRequest();
        request.setUserInformation(multipleInfo);
        request.setSessionId(sessionId);
        request.setCaptcha(captcha);
        return api.sendJsonRequest(parameters, CancelAppointmentResponse.class, request).getAppointmentId();
    }

    /**
     * Unlike the booking and change result steps, this returns only a plain String from the
     * response rather than a result object.
     */
    public String cancelAppointmentResult(String appointmentId, String cancelRecordResultUrl) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = cancelRecordResultUrl;
        CancelAppointmentResultRequest request = new CancelAppointmentResultRequest();
        request.setAppointmentId(appointmentId);
        return api.sendJsonRequest(parameters, CancelAppointmentResultResponse.class, request).getResult();
    }

    /**
     * All appeals calls post to the one appeals URL, so the request class alone selects the
     * operation; this one sends no parameters.
     */
    public AppealsResponseList getOpfrList() throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        GetOpfrListRequest request = new GetOpfrListRequest();
        return api.sendJsonRequest(parameters, GetOpfrListResponse.class, request).getResult();
    }

    /**
     * Narrows the list by the opfr id taken from a getOpfrList entry; both calls return the same
     * AppealsResponseList type.
     */
    public AppealsResponseList getUpfrList(String opfrId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        GetUpfrListRequest request = new GetUpfrListRequest();
        request.setOpfrId(opfrId);
        return api.sendJsonRequest(parameters, GetUpfrListResponse.class, request).getResult();
    }

    /**
     * Parameterless list of service directions; a chosen id then goes to
     * getServiceForDirectionList.
     */
    public AppealsResponseList getServiceDirectionsList() throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        GetServiceDirectionsRequest request = new GetServiceDirectionsRequest();
        return api.sendJsonRequest(parameters, GetServiceDirectionsResponse.class, request).getResult();
    }

    /**
     * Takes the service id picked from getServiceDirectionsList and returns that direction's
     * entries in the shared AppealsResponseList shape.
     */
    public AppealsResponseList getServiceForDirectionList(String serviceId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        GetServiceForDirectionsRequest request = new GetServiceForDirectionsRequest();
        request.setServiceId(serviceId);
        return api.sendJsonRequest(parameters, GetServiceForDirectionsResponse.class, request).getResult();
    }

    /**
     * Parameterless request on the appeals URL returning the same list type as the other appeals
     * lookups.
     */
    public AppealsResponseList getRegions() throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        GetRegionsRequest request = new GetRegionsRequest();
        return api.sendJsonRequest(parameters, GetRegionsResponse.class, request).getResult();
    }

    /**
     * The one appeals lookup that returns a CountryList instead of an AppealsResponseList.
     */
    public CountryList getCountriesList() throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        GetCountriesRequest request = new GetCountriesRequest();
        return api.sendJsonRequest(parameters, GetCountriesResponse.class, request).getResult();
    }

    /**
     * Sends the appeal as a multipart body instead of a plain JSON object, so files can travel
     * with the request in one POST.
     */
    public AppealsResponseItem sendAppeals(Object userInformation, String opfrId, String subjectId, String appealId,
                                           String text, Object author, boolean onEmail, boolean onAddress,
                                           List<String> files) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        MultipartBuilder body = new MultipartBuilder();
        // Each path becomes one part named attachments[] with the file's base name and a MIME type
        // from Utils.getMimeType; an empty list adds no parts, and a null list throws
        // NullPointerException in the for-each.
        for (String attachment: files) {
            File file = new File(attachment);
            body.addFormDataPart("attachments[]", file.getName(), RequestBody.createRequestBody(Utils.getMimeType(attachment), file));
        }
        // The appeal fields map onto differently named setters: opfrId is sent as the getter id,
        // subjectId as the service direction and appealId as the service for that direction.
        SendAppealsRequest request = new SendAppealsRequest();
        request.setUserInformation(userInformation);
        request.setGetterId(opfrId);
        request.setServiceDirection(subjectId);
        request.setServiceForDirection(appealId);
        request.messageText(text);
        request.setNeedAnswerMail(onEmail);
        request.setNeedAnswerPostal(onAddress);
        // The serialized appeal goes into a form field named json-rpc-request, added after all
        // attachment parts, so the multipart body carries both the files and the JSON.
        body.addFormDataPart("json-rpc-request", JsonHelper.serializeObject(request, new GsonBuilder()));
        // The multipart body, not the request object, is what gets passed to sendJsonRequest here;
        // the response is still parsed as SendAppealsResponse.
        return api.sendJsonRequest(parameters, SendAppealsResponse.class, body).getResponse();
    }

    /**
     * amount is passed to setAmount unchanged, with no unit conversion or range check here.
     */
    public PfrOfficeList getPfrOffice(double latitude, double longitude, int amount) throws ApiException, NetworkException {
        // Coordinates travel as the doubles received, with no rounding or range check in this
        // method.
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getMapUrl();
        PfrMapRequest request = new PfrMapRequest();
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setAmount(amount);
        return api.sendJsonRequest(parameters, PfrMapResponse.class, request).getOfficeList();
    }

    public CalculatorItem getCalcParams(String sessionId) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        // The path is a fixed string here, unlike the other methods, which take it from UrlConfig
        // or from the caller, so changes to UrlConfig do not reach this call.
        parameters.path = "/api/v1.0/servicePensCalc/rpc";
        GetCalcParamsRequest request = new GetCalcParamsRequest();
        request.setSessionId(sessionId);
        return api.sendJsonRequest(parameters, GetCalcParamsResponse.class, request).getCalcParams();
    }

    /**
     * Sends an UpdateRequest with no fields to the update URL and returns the UpdateResult, so it
     * needs no session.
     */
    public UpdateResult getUpdateResult() throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getUpdateUrl();
        UpdateRequest request = new UpdateRequest();
        return api.sendJsonRequest(parameters, UpdateResponse.class, request).getUpdateResult();
    }

    /**
     * Authenticates with a token rather than a session id and returns the AccumulateResult.
     */
    public AccumulateResult getAccumulateResult(String token) throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAccumulateUrl();
        GetAccumulateRequest request = new GetAccumulateRequest();
        request.setToken(token);
        return api.sendJsonRequest(parameters, GetAccumulateResponse.class, request).getResult();
    }

    /**
     * Posts a parameterless request to the appeals URL and returns the single restriction item,
     * which sendAppeals itself never consults.
     */
    public GetAttachRestrictionResponseItem getAttachRestriction() throws ApiException, NetworkException {
        final RequestParameters parameters = new RequestParameters();
        parameters.method = Request.Method.POST;
        parameters.path = UrlConfig.getAppealsUrl();
        GetAttachRestrictionRequest request = new GetAttachRestrictionRequest();
        return api.sendJsonRequest(parameters, GetAttachRestrictionResponse.class, request).getResultItem();
    }
}
