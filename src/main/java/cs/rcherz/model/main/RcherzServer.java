/*
 * Builds the app's calls to the scoring server. Each load or upload method creates a Request for a
 * mobile endpoint with its parameters and finishes it with getCached, get or post. The base
 * address is looked up on every call, so a server switch made in RcherzServerBase applies to the
 * next request. Error reports join app, device, exception and in-memory log text into one string
 * and post it. The last three methods are overridable hooks that by default send at once and
 * return false on failure.
 */
package cs.rcherz.model.main;

import android.os.Build;

import cs.android.model.CSSettings;
import cs.android.rpc.CSResponse;
import cs.java.callback.CSRun;
import cs.rcherz.data.common.BannerInfo;
import cs.rcherz.data.competition.CompetitionCategories;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.main.UploadProfileImageData;
import cs.rcherz.data.targetfaces.TargetFaces;
import cs.rcherz.model.request.ImageUploadRequest;
import cs.rcherz.model.request.Request;

import java.io.File;

import static cs.java.lang.CSLang.*;

public class RcherzServer extends RcherzServerBase {

	public static final String DEVELOPMENT_URL = "https://devel.scoring.example";

	public static final String BASE_URL = "https://scoring.example";

	public static final String SERVER_URL_SETTING_KEY = "server_url";

	public RcherzServer(RcherzModel model) {
		super(model);
	}

	public String URL() {
		return getBaseURL() + "/en/";
	}

	public String getBaseURL() {
		// The setting is read on every call, so toggling the developer server affects the next
		// request built. A server address saved in the settings, such as a local one, wins.
		if (set(CSSettings.settings().loadString(SERVER_URL_SETTING_KEY)))
			return CSSettings.settings().loadString(SERVER_URL_SETTING_KEY);
		if (isDevelServer())
			return DEVELOPMENT_URL;
		return BASE_URL;
	}

	public CSResponse<CompetitionCategories> loadCompetitionCategories(String competitionId) {
		return new Request<>("mobile/v2/competitions/getCategories", new CompetitionCategories(), "id", competitionId).getCached();
	}

	public CSResponse sendErrorReport(String message, Exception e) {
		String log = createStringForErrorReport(message, e);
		return new Request<>("mobile/users/sendErrorReport").logPost(false).post("log", log);
	}

	protected String createStringForErrorReport(String message, Exception e) {
		String header = isDebugBuild() ? "Development Report\n" : "";
		String appInfo = stringify(", ", RcherzModel.model().name(), application().version(), getAppKeyHash(), "\n");
		String deviceInfo = stringify(", ", System.getProperty("os.version"), Build.VERSION.RELEASE,
				Build.DEVICE,
				Build.MODEL,
				Build.PRODUCT,
				Build.BRAND,
				Build.DISPLAY,
				"unknown",
				Build.HARDWARE,
				Build.ID,
				Build.MANUFACTURER,
				Build.SERIAL,
				Build.USER,
				Build.HOST,
				"\n");
		String exception = is(e) ? "Exception:\n" + createTraceString(e) + "\n" : "";
		String log = "Log:\n" + RcherzModel.model().logger().logString() + "\n";
		// Because "\n" is the last joined item, appInfo and deviceInfo each end in a separator and
		// a line break, so message starts its own line and runs straight into the device line.
		return header + appInfo + message + deviceInfo + exception + log;
	}

	public Request<TargetFaces> loadTargetFaces() {
		return new Request<>("mobile/formats/describeAllTargetFaces", new TargetFaces()).title("Loading target data").getCached();
	}

	public CSResponse<BannerInfo> loadBanner() {
		// The expiry value 60 × 60 × 1000 is 3,600,000, an hour in milliseconds.
		return new Request<>("mobile/advertising/getBannerInfo", new BannerInfo()).title("Banner").expire(60 * 60 * 1000).getCached();
	}

	public ImageUploadRequest uploadCompetitionPhoto(File photoFile, String galleryUUID, String competitionId) {
		ImageUploadRequest result = new ImageUploadRequest(galleryUUID, photoFile);
		// The competition id goes into the upload request's URL parameters, not into the posted
		// body.
		result.url().add("competitionId", competitionId);
		return result;
	}

	public CSResponse<UploadProfileImageData> updateProfileImage(File file, String userId) {
		return new Request<>("mobile/users/uploadPhoto", new UploadProfileImageData()).add("userId", userId).post("photo", file);
	}

	public Request<ServerData> pushRegister(String uniqueCommandKey, String deviceToken, boolean register) {
		// The flag is sent as the text "true" or "false", not as toParam's "1" or "0".
		return new Request<>("mobile/push/register", uniqueCommandKey, deviceToken, "register", "" + register).get();
	}


	/**
	 * Default hook that sends at once; an override can delay or wrap the send by choosing when to
	 * call properSend.
	 */
	public <T extends ServerData> void processSendRequest(Request request, CSRun properSend) {
		properSend.run();
	}

	/**
	 * Both failure hooks return false by default; subclasses override them to react to failed
	 * responses.
	 */
	public boolean onResponseFailed(CSResponse response) {
		return false;
	}

	public <T extends ServerData> boolean processOnRequestFailed(Request<T> request) {
		return false;
	}

}
