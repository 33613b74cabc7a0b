/*
 * Manages the user session for the app's server calls. It logs in by email and password, Facebook
 * token or sign-up, restores a saved session offline and logs in again when the server reports an
 * expired session. It keeps the current UserData and the login request still in progress. While
 * that login is pending, processSendRequest holds back every other request until it is done.
 * processOnRequestFailed re-sends a request once a new login succeeds, and onResponseFailed logs
 * the user out when a relogin fails. It also builds the requests for profiles, statuses, in/out
 * items, votes and awards, and hands out the result, competition and wall sub-servers.
 */
package cs.rcherz.application.server;

import android.telephony.TelephonyManager;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import cs.android.model.CSSettings;
import cs.android.rpc.CSMultiResponse;
import cs.android.rpc.CSResponse;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRun;
import cs.java.collections.CSList;
import cs.java.collections.CSMap;
import cs.java.event.CSEvent;
import cs.java.model.CSCredentials;
import cs.java.net.CSURL;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.model.LoginRequest;
import cs.rcherz.application.server.data.UserData;
import cs.rcherz.application.server.data.awards.Award;
import cs.rcherz.application.server.data.inout.InOutItem;
import cs.rcherz.application.server.data.inout.InOutItemData;
import cs.rcherz.application.server.data.inout.InOutItems;
import cs.rcherz.application.server.data.wall.Status;
import cs.rcherz.application.server.data.wall.StatusesData;
import cs.rcherz.application.view.main.AppMainController;
import cs.rcherz.data.common.ImageUploadData;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.main.UploadProfileImageData;
import cs.rcherz.model.main.ProfilePhotoSize;
import cs.rcherz.model.main.RcherzServer;
import cs.rcherz.model.request.ImageUploadRequest;
import cs.rcherz.model.request.Request;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import static cs.java.lang.CSLang.*;

public class AppServer extends RcherzServer {

    /**
     * Compared with the error text of a failed response in processOnRequestFailed to detect that
     * the server session has expired.
     */
    public static final String USER_IS_NOT_AUTHENTICATED = "User is not authentified";
    private static final String LOGIN_DATA_SAVE_KEY = "login_data";
    /**
     * Id given to every response that reLogin returns, so onResponseFailed can tell a failed
     * relogin apart and log out.
     */
    private static final String RELOGIN_RESPONSE = "relogin_response";

    /**
     * Fired with the new UserData after a successful login and with null on logout.
     */
    public final CSEvent<UserData> onLoginChanged = event();
    private final AppModel _rcherz;
    private UserData _userData;
    private ResultServer _results = new ResultServer(this);
    private CompetitionServer _competition = new CompetitionServer(this);
    private WallServer _wall = new WallServer(this);
    /**
     * Login request in progress, or null when none is pending; while set, processSendRequest makes
     * other requests wait for it.
     */
    private CSResponse<UserData> _loginResponse;
    private CSList<Name> _genders;

    public AppServer(AppModel app) {
        super(app);
        _rcherz = app;
    }


    /**
     * Each step starts only in the previous step's success callback: create the item, upload
     * photo1 to its feedUUID, then upload photo2. The multi response succeeds only after both
     * uploads, with the photo UUIDs set in the order photo1, photo2.
     */
    public CSResponse<InOutItemData> addInOut(File photo1, File photo2) {
        Request<InOutItemData> inoutResponse = new Request<>(
                "mobile/inOrOut/create",
                new InOutItemData()
        ).get();

        CSMultiResponse<InOutItemData> multiResponse = new CSMultiResponse<>();
        multiResponse.add(inoutResponse)
                .onSuccess(() -> {
                    multiResponse.add(new ImageUploadRequest(inoutResponse.data().item().feedUUID(), photo1))
                            .onSuccess((ImageUploadData response1) -> {
                                multiResponse.add(new ImageUploadRequest(inoutResponse.data().item().feedUUID(), photo2))
                                        .onSuccess((ImageUploadData response2) -> {
                                            inoutResponse.data().item().setPhotoUUIDs(list(response1.getPhotoUUID(), response2.getPhotoUUID()));
                                            multiResponse.success(inoutResponse.data());
                                        });
                            });

                });
        return multiResponse;
    }

    public String getPhoto(String photoUUID) {
        return new CSURL(URL() + "gallery/showPhoto/").add("photoUUID", photoUUID).toString();
    }

    public boolean isMe(String id) {
        // With nobody logged in, no id matches, including a null id.
        if (no(_userData)) return false;
        return equal(_userData.id(), id);
    }

    public boolean isMeOrIamAdmin(String userId) {
        // The admin check is guarded by is(user()) because user() is null before login.
        return isMe(userId) || (is(user()) && user().isAdmin());
    }

    public boolean isOnline() {
        return isNetworkConnected() && isUserLogged();
    }

    public boolean isUserLogged() {
        return is(_userData);
    }

    public Request<InOutItems> loadInOutItems(int offset) {
        return new Request<>(
                "mobile/v2/inOrOut/list",
                new InOutItems(),
                "offset", stringify(offset)
        ).getCached();
    }

    /**
     * Needs a logged-in user, since _userData is dereferenced without a check. A non-null status
     * adds its timeUUID as lastUUID; null sends no lastUUID.
     */
    public Request<StatusesData> loadStatuses(Status status) {
        CSMap<String, String> parameters = map(
                "statusFeedUUID", _userData.statusFeedUUID(),
                "ownerId", _userData.id(),
                "loadComments", stringify(true),
                "type", "userFeed"
        );
        if (is(status)) {
            parameters.put("lastUUID", status.timeUUID());
        }
        return new Request<>("mobile/statuses/load/", new StatusesData(), parameters).getCached();
    }

    public CSResponse<UserData> login(CSCredentials credentials) {
        CSMap<String, String> parameters = map(
                "LoginForm[email]", credentials.getUsername(),
                "LoginForm[password]", credentials.getPassword()
        );
        // The password is passed on so it is stored in the UserData, which lets reLogin and
        // offlineLogin reuse it later.
        return processLogin(new LoginRequest("mobile/users/login/").post(parameters), credentials.getPassword());
    }

    public CSResponse<UserData> loginByFacebook(String facebookToken) {

        // A null password marks a Facebook session; offlineLogin and reLogin then depend on the
        // current Facebook access token instead.
        return processLogin(new LoginRequest("mobile/users/fbLogin", "fbAccessToken", facebookToken).get(), null);
    }

    public CSResponse<UserData> loginRequest() {
        return _loginResponse;
    }

    /**
     * Clears the in-memory user, the Facebook session, the saved credentials and the saved login
     * data, then tells the server and fires onLoginChanged with null.
     */
    public void logout() {
        _userData = null;
        if (is(AccessToken.getCurrentAccessToken())) {
            LoginManager.getInstance().logOut();
        }
        CSSettings.settings().clearCredentials();
        CSSettings.settings().clear(LOGIN_DATA_SAVE_KEY);
        new Request<>("mobile/users/logout").get();
        fire(onLoginChanged, null);
    }

    /**
     * Restores the saved UserData only if it holds a password or a Facebook token exists;
     * otherwise the user stays logged out. It notifies the model but does not fire onLoginChanged.
     */
    public boolean offlineLogin() {
        if (isUserLogged()) return true;
        if (CSSettings.settings().has(LOGIN_DATA_SAVE_KEY)) {
            UserData savedUserData = CSSettings.settings().load(new UserData(), LOGIN_DATA_SAVE_KEY);
            if (set(savedUserData.password()) || is(AccessToken.getCurrentAccessToken())) {
                _userData = savedUserData;
                _rcherz.onLoginSuccess(user());
            }
        }
        return isUserLogged();
    }

    public String profilePhoto(String userId, ProfilePhotoSize size) {
        return new CSURL(URL() + "users/showProfilePhoto/")
                .add("id", userId)
                .add("size", size.value)
                .toString();
    }

    public CSResponse<UserData> reLogin() {
        // Needs a logged-in user; the stored UserData itself is passed as the credentials.
        if (set(user().password())) {
            return login(user()).id(RELOGIN_RESPONSE);
        } else {
            if (is(AccessToken.getCurrentAccessToken())) {
                // Facebook path: the result is completed later by the callback registered below,
                // not by a server request.
                CSResponse<UserData> result = new CSResponse<UserData>()
                        .id(RELOGIN_RESPONSE);
                AppMainController controller = (AppMainController) CSViewController.rootController();
                // The callback is registered on the Facebook manager of the root
                // AppMainController; it must be registered before the login dialog starts below.
                LoginManager.getInstance()
                        .registerCallback(controller.activityController().FBManager(), new FacebookCallback<LoginResult>() {

                            @Override
                            public void onCancel() {
                                result.failedWithMessage("Facebook login canceled");
                            }

                            @Override
                            public void onError(FacebookException error) {
                                result.failed(error, "Facebook relogin failed");
                            }

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // On Facebook success, result is connected to the server login
                                // made with the fresh token.
                                result.connect(loginByFacebook(loginResult.getAccessToken().getToken()));
                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(CSViewController.rootController().activity(), list("public_profile"));

                // Returned in the sending state while the Facebook login runs.
                return result.sending(result);
            }
            // With neither a password nor a Facebook token, it fails at once, and the relogin id
            // makes onResponseFailed log the user out.
            return new CSResponse<UserData>().id(RELOGIN_RESPONSE)
                    .failedWithMessage("Relogin failed");
        }
    }

    public CSResponse resetPassword(String email) {
        return new Request<>("mobile/users/passwordReset").post("email", email);
    }

    public ResultServer results() {
        return _results;
    }

    public UserData user() {
        return _userData;
    }

    public Request<InOutItemData> sendVote(InOutItem item, Boolean vote) {
        return new Request<>("mobile/inOrOut/vote",
                new InOutItemData(),
                "id", item.id(),
                "vote", vote + ""
        ).get();
    }

    /**
     * On success the new account is logged in through processLogin, the same way as login.
     */
    public CSResponse<UserData> signUp(
            CSCredentials credentials,
            String firstName,
            String lastName,
            boolean isMale,
            Date birthDate
    ) {
        CSMap<String, String> parameters = map(
                "Users[email]", credentials.getUsername(),
                "Users[password]", credentials.getPassword(),
                "Users[first_name]", firstName,
                "Users[last_name]", lastName,
                "Users[birth_date]", toServerDate(birthDate),
                "Users[gender]", isMale ? "m" : "f",
                "Users[countryCode]", getUserCountryCode()
        );
        return processLogin(new LoginRequest("mobile/users/register/").post(parameters), credentials.getPassword());
    }

    private String getUserCountryCode() {
        // Takes the country from the phone network, falling back to the default locale, and
        // lowercases it, so "US" becomes "us".
        TelephonyManager tm = service("phone", TelephonyManager.class);
        String networkCountryIso = tm.getNetworkCountryIso();
        if (empty(networkCountryIso)) {
            networkCountryIso = Locale.getDefault().getCountry();
        }
        return networkCountryIso.toLowerCase();
    }

    private CSResponse<UserData> processLogin(Request<UserData> request, String password) {
        // Set at once, so requests made before the send wait for this login.
        _loginResponse = request;
        return request.onSend((CSResponse<UserData> response) -> {
            // Replaced with the response actually being sent.
            _loginResponse = response;
        }).onSuccess(() -> {
            // Cleared before onLoginSuccess, so requests released by the login event are not held
            // back again.
            _loginResponse = null;
            onLoginSuccess(request.data(), password);
        })
                .onDone(() -> {
                    // Also cleared in onDone, so a failed login does not hold back later requests.
                    _loginResponse = null;
                });
    }

    /**
     * Stores the user with its password, notifies the model, saves to settings so offlineLogin can
     * restore it, then fires onLoginChanged.
     */
    private void onLoginSuccess(UserData userData, String password) {
        _userData = userData;
        _userData.password(password);
        _rcherz.onLoginSuccess(_userData);
        saveUserData();
        fire(onLoginChanged, userData);
    }

    private void saveUserData() {
        CSSettings.settings().save(LOGIN_DATA_SAVE_KEY, _userData);
    }

    public CSResponse<UploadProfileImageData> updateProfileImage(File photo) {
        CSMultiResponse<UploadProfileImageData> response = new CSMultiResponse<>();
        // Logs in again before uploading; the upload is appended as the last step only after the
        // relogin succeeds.
        response.add(reLogin()
                .onSuccess(() -> response.addLast(new Request<>("mobile/users/uploadPhoto",
                        new UploadProfileImageData()).post("photo", photo))));
        return response;
    }

    public WallServer wall() {
        return _wall;

    }

    public CompetitionServer competition() {
        return _competition;
    }

    public CSResponse<?> updateProfile(String firstName, String lastName, String email, String password, Date date, String preferredBowType, String gender) {

        // Builds an updated copy of the current user; the local user and the saved data are
        // replaced only after the server accepts the update.
        final UserData updated = new UserData(user()).load(firstName, lastName, email, password, toServerDate(date), preferredBowType, gender);

        return new Request<>("mobile/users/updateProfile").post(map(
                "userData", updated.userInfo().toString()
        ))
                .onSuccess(() -> {
                    _userData = updated;
                    saveUserData();
                });
    }

    public CSResponse<UserData> loadProfile(String userUUID) {
        return new Request<>(
                "mobile/users/getInfo",
                new UserData("user"),
                "id", userUUID
        ).get();
    }

    /**
     * Created on first call and cached; ids "1" and "2".
     */
    public CSList<Name> genders() {
        if (is(_genders)) return _genders;

        return _genders = list(
                new Name("1", "Man"),
                new Name("2", "Woman")
        );
    }

    /**
     * Needs a logged-in user for the userId parameter.
     */
    public Request<ListData<Award>> loadAwards() {
        return new Request<>(
                "mobile/awards/list",
                new ListData<>("awards", Award.class),
                "userId", _userData.id()
        ).getCached();
    }

    @Override
    public <T extends ServerData> boolean processOnRequestFailed(Request<T> request) {
        // Handled only when the server reports an unauthenticated session while the app still
        // holds a user.
        if (USER_IS_NOT_AUTHENTICATED.equals(request.data().error()) && isUserLogged()) {
            // Starts a relogin only if none is pending; otherwise it waits on the pending login.
            // The request is re-sent when that login succeeds, and fails if it fails.
            if (no(loginRequest())) {
                request.failIfFail(reLogin()).onSuccess(request::resend);
            } else {
                request.failIfFail(loginRequest()).onSuccess(request::resend);
            }
            // Returns true to mark the failure as handled here.
            return true;
        }
        return false;
    }

    @Override
    protected String createStringForErrorReport(String stacktrace, Exception exception) {
        // Adds the current user's data to error reports when someone is logged in.
        return (super.createStringForErrorReport(stacktrace, exception) + (is(user()) ? "User data:" + user() : ""));
    }

    @Override
    public <T extends ServerData> void processSendRequest(Request request, CSRun properSend) {
        // The login request itself runs at once; any other request is queued on the pending
        // login's onDone, so it runs after the login finishes, whether it succeeds or fails.
        if (is(_loginResponse) && request != _loginResponse) {
            _loginResponse.onDone(properSend);
        } else {
            properSend.run();
        }
    }

    @Override
    public boolean onResponseFailed(CSResponse response) {
        // Any failed relogin response logs the user out; other failures go to the superclass.
        if (RELOGIN_RESPONSE.equals(response.id())) {
            logout();
            return true;
        }
        return super.onResponseFailed(response);
    }
}
