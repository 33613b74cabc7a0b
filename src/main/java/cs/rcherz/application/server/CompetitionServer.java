/*
 * Builds and sends the app's competition-related server requests: managing competitions, archers,
 * devices and sessions, plus reading results, lists and lookup data. Each public method creates a
 * Request with an endpoint path, an optional empty data object for the reply, and key/value
 * parameters, then sends it through get, getCached or post. The method returns the resulting
 * response for the caller to attach handlers to. A few methods also change the loaded data in an
 * onSuccess handler, such as adding an "All" or "None" entry or sorting by id. The live
 * competition list is the one call that is chained behind another request, a re-login when a user
 * is logged in.
 */
package cs.rcherz.application.server;

import cs.android.json.CSJSON;
import cs.android.rpc.CSMultiResponse;
import cs.android.rpc.CSResponse;
import cs.android.util.CSDate;
import cs.java.collections.CSList;
import cs.rcherz.application.model.AppModel;
import cs.rcherz.application.server.data.common.User;
import cs.rcherz.application.server.data.competition.LiveCompetition;
import cs.rcherz.application.server.data.competition.edit.Archer;
import cs.rcherz.application.server.data.competition.edit.CompetitionItem;
import cs.rcherz.application.server.data.competition.edit.CompetitionSession;
import cs.rcherz.application.server.data.competition.edit.Division;
import cs.rcherz.application.server.data.competition.edit.FormatDivisionProperties;
import cs.rcherz.application.server.data.competition.edit.ManagementDevicePlace;
import cs.rcherz.application.server.data.competition.edit.ManagementSessionsTarget;
import cs.rcherz.application.server.data.competition.finduser.UserList;
import cs.rcherz.application.server.data.competition.participation.Participation;
import cs.rcherz.application.server.data.competition.results.ResultsCategoryItem;
import cs.rcherz.application.server.data.competition.results.ResultsEliminationFinalRounds;
import cs.rcherz.application.server.data.competition.results.ResultsQualificationCategory;
import cs.rcherz.application.server.data.competition.results.ResultsShootUp;
import cs.rcherz.application.server.data.competition.results.ResultsTeamQualificationCategory;
import cs.rcherz.application.server.data.formats.Format;
import cs.rcherz.application.server.data.participation.AgeCategoryForParticipation;
import cs.rcherz.application.server.data.participation.BowTypeForParticipation;
import cs.rcherz.application.server.data.participation.CompetitionForFind;
import cs.rcherz.application.server.data.participation.FormatForParticipation;
import cs.rcherz.data.common.Countries;
import cs.rcherz.data.common.Country;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.common.Names;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.data.competition.CompetitionCategories;
import cs.rcherz.data.competition.CompetitionGalleryImages;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.model.main.RcherzServerBase;
import cs.rcherz.model.request.Request;
import cs.rcherz.view.competition.CompetitionUsersRow;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static cs.java.lang.CSLang.id;
import static cs.java.lang.CSLang.is;
import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.map;
import static cs.java.lang.CSLang.set;
import static cs.java.lang.CSLang.stringify;
import static cs.java.lang.CSText.remove;

public class CompetitionServer extends RcherzServerBase {
	public CompetitionServer(AppServer server) {
		super(server);
		// Kept as AppServer, besides being passed to the base class, because loadLiveCompetitions
		// needs its isUserLogged and reLogin.
		_server=server;
	}
	private AppServer _server;

	/**
	 * Collects the user ids of the rows that have a result and skips the others, keeping row
	 * order. Example: three rows where the second has no result give a two-element list of the
	 * first and third ids. An empty input gives an empty list.
	 */
	public static List<String> toUserIds(List<CompetitionUsersRow> rows) {
		CSList<String> userIds=list();
		for(CompetitionUsersRow r : rows) {
			if(is(r.result)) {
				userIds.add(r.result.userId());
			}
		}
		return userIds;
	}

    public CSResponse<CompetitionGalleryImages> loadImages(String id) {
        return new Request<>(
            "mobile/competitions/getLiveStreamPhotos",
            new CompetitionGalleryImages(),
            "id",id).getCached();
    }

	/**
	 * Offset is sent as text, so a null offset goes through stringify rather than failing here; it
	 * pages through the managed competitions.
	 */
	public CSResponse<ListData<CompetitionItem>> loadCompetitions(Integer offset) {
		return new Request<>(
			"mobile/competitions/managedCompetitionsList",
			new ListData<>("competitions",CompetitionItem.class),
			"offset",stringify(offset)).getCached();
	}

	/**
	 * The code is passed as a constructor parameter and post() is called with no arguments, unlike
	 * setScoringActive, which passes its fields to post().
	 */
	public CSResponse<ServerData> checkIn(String cryptedCode) {
		return new Request<>(
			"mobile/competitions/checkIn",
			"cryptedCode",cryptedCode).post();
	}

	/**
	 * Deletion goes out as a GET with the item's id, so item must not be null.
	 */
	public CSResponse<ServerData> delete(CompetitionItem item) {
		return new Request<>(
			"mobile/competitions/deleteCompetition/",
			"id",item.id()).get();
	}
	/**
	 * When a user is logged in, a re-login is sent first and the live list request is created only
	 * inside its success handler and appended with addLast. Both requests are tracked by one
	 * CSMultiResponse that is returned right away. Without a logged-in user, the list request is
	 * sent directly and no re-login happens.
	 */
	public CSResponse<ListData<LiveCompetition>> loadLiveCompetitions(Boolean reload) {
		if(_server.isUserLogged()) {
			final CSMultiResponse<ListData<LiveCompetition>> response=new CSMultiResponse<>();
			response.add(_server.reLogin()).onSuccess(ignore->{
				response.addLast(sendLiveCompetitionsRequest(reload));
			});
			return response;
		}
		return sendLiveCompetitionsRequest(reload);
	}

	private CSResponse<ListData<LiveCompetition>> sendLiveCompetitionsRequest(Boolean reload) {
		final Request<ListData<LiveCompetition>> request=
			new Request<>(
				"mobile/competitions/getLiveCompetitions",
				new ListData<>("liveCompetitions",LiveCompetition.class));
		// Passes the caller's reload flag on to the request before sending.
		request.reload(reload);
		return request.get();
	}

	/**
	 * The boolean is converted with the inherited toParam, so the server receives it in the same
	 * form as the other boolean parameters here.
	 */
	public CSResponse<ServerData> setScoringActive(CompetitionCategories categories, boolean active) {
		return new Request<>(
			"mobile/competitions/setScoringActive/")
			.post(
				"competitionId",categories.competition().id(),
				"active",toParam(active));
	}

	/**
	 * Row user ids are filtered through toUserIds and sent as one JSON array string. Rows without
	 * a result are therefore left out of the deletion.
	 */
	public CSResponse<ServerData> deleteArchersFromCompetition(List<CompetitionUsersRow> rows,CompetitionCategories categories) {
		return new Request<>(
			"mobile/competitions/deleteArchersFromCompetition/")
			.post("competitionId",categories.competition().id(),
				"userIds",CSJSON.toJSONString(toUserIds(rows)));
	}

	public CSResponse<ServerData> sendNotificationToArcher(CompetitionCategories categories, List<String> userIds) {
		return new Request<>(
			"mobile/competitions/sendCompetitionNotification/")
			.post("competitionId",categories.competition().id(),
				"userIds",CSJSON.toJSONString(userIds));
	}

	public CSResponse<ServerData> unlockArcher(CompetitionCategories categories, List<String> userIds) {
		return new Request<>(
			"mobile/competitions/unlockArchers/")
			.post("competitionId",categories.competition().id(),
				"userIds",CSJSON.toJSONString(userIds));
	}

	/**
	 * Reuses the country list used for competition management and inserts a Country with an empty
	 * id and the label "All" at index 0 once it loads. An empty id is what a caller sees when no
	 * country filter is chosen.
	 */
	public CSResponse<Countries> loadCountriesForAddArcherToCompetition() {
		return loadCountriesForCompetition().onSuccess(countries->{
			countries.countries().add(0,new Country("","All"));
		});
	}

	/**
	 * Both this and loadCountriesForArcher hit the same endpoint with expire(5), so they return
	 * the same kind of list. Only loadCountriesForAddArcherToCompetition adds the "All" entry.
	 */
	public CSResponse<Countries> loadCountriesForCompetition() {
		return new Request<>("mobile/countries/listForCompetitionManagement",new Countries()).expire(5).getCached();
	}
	public CSResponse<Countries> loadCountriesForArcher() {
		return new Request<>("mobile/countries/listForCompetitionManagement",new Countries()).expire(5).getCached();
	}

	public CSResponse<Archer> loadArcherFromCompetition(String userId, CompetitionCategories categories) {
		return new Request<>(
			"mobile/competitions/loadArcherFromCompetition/",
			new Archer(),
			"userId",userId, "competitionId", categories.competition().id()).getCached();
	}

	/**
	 * Convenience overload that takes the competition id from the categories' competition.
	 */
	public CSResponse<Names> loadShootingPlaces(CompetitionCategories categories) {
		return loadShootingPlaces(categories.competition().id());
	}
	public CSResponse<Names> loadShootingPlaces(String competitionId) {
		return new Request<>(
			"mobile/competitions/loadShootingPlaces/",
			new Names("shootingPlaces"),
			"competitionId",competitionId).getCached();
	}

	/**
	 * Pages through users with lastUserIdx, narrowed by country code and search text, and is
	 * always sent with get rather than getCached.
	 */
	public CSResponse<UserList> loadAllUsersList(int lastUserIdx,String searchString, String countryCode) {
		return new Request<>(
			"mobile/users/searchWithClubs/",
			new UserList(),
			"lastUserIdx",stringify(lastUserIdx),
			"countryCode", countryCode,
			"searchString", searchString).get();
	}

    public CSResponse<Names> loadClubsForCountry(Country country){
        return loadClubsForCountry(country.id());
    }
    /**
     * After loading, inserts a Name with a null id and the label "None" at index 0, so "no club"
     * is selectable; id(...) of that entry is what addArcherToCompetition later sends as clubId.
     */
    public CSResponse<Names> loadClubsForCountry(String countryCode) {
        return new Request<>(
            "mobile/countries/getClubs",
            new Names("clubs"),
            "countryCode",countryCode).get().onSuccess(clubs->{
                clubs.values().add(0, new Name(null, "None"));
            });
	}

	/**
	 * Overload for an archer given by name, email, birth date and country instead of an existing
	 * user id. Optional selections go through id(...), the birth date is converted with
	 * toServerDate, and divisionId comes from the chosen format through getDivision.
	 */
	public CSResponse<?> addArcherToCompetition(Competition competition, String name,
		String email, Date birthDate, Country country, Name gender, Name club, Name place,
		BowTypeForParticipation bowType, AgeCategoryForParticipation ageCategory,
		FormatForParticipation format, Name session, String team, String targetNumber, boolean paid) {
		return new Request<>("mobile/competitions/addArcherToCompetition/").post(
			"competitionId",competition.id(),
			"name",name,"email",email,
			"birthDate",toServerDate(birthDate),
			"countryCode",id(country),
			"genderId",id(gender),
			"clubId",id(club),
			"placeId",id(place),
			"bowTypeId",id(bowType),
			"ageCategoryId",id(ageCategory),
			"formatId",id(format),
			"sessionId",id(session),
			"team",team,
			"targetNumber",targetNumber,
			"paid",toParam(paid),
			"divisionId",getDivision(format));
	}

	/**
	 * Overload for an archer who already has an account, identified by userId. It sends the same
	 * participation fields as the other overload but leaves out the personal details.
	 */
	public CSResponse<?> addArcherToCompetition(Competition competition, String userId, Name gender, Name club,
		Name place, BowTypeForParticipation bowType, AgeCategoryForParticipation ageCategory,
		FormatForParticipation format, Name session, String team, String targetNumber, boolean paid) {
		return new Request<>(
			"mobile/competitions/addArcherToCompetition/").post(
			"competitionId",competition.id(),
			"userId",userId,
			"genderId",id(gender),
			"clubId",id(club),
			"placeId",id(place),
			"bowTypeId",id(bowType),
			"ageCategoryId",id(ageCategory),
			"formatId",id(format),
			"sessionId",id(session),
			"team",team,
			"targetNumber",targetNumber,
			"paid",toParam(paid),
			"divisionId",getDivision(format));
	}

	/**
	 * Returns the format's divisionId, or an empty string when no format is selected, so the
	 * divisionId parameter is sent either way.
	 */
	private String getDivision(FormatForParticipation format) {
		if(is(format)) {
			return format.divisionId();
		}else {
			return "";
		}
	}

	/**
	 * Same fields as the userId overload of addArcherToCompetition except clubId, which this
	 * update does not send.
	 */
	public CSResponse<?> updateArcherInCompetition(Competition competition, String userId, Name gender, Name place,
		BowTypeForParticipation bowType, AgeCategoryForParticipation ageCategory,
		FormatForParticipation format, Name session, String team, String targetNumber, boolean paid) {
		return new Request<>(
			"mobile/competitions/updateArcherInCompetition/").post(
			"competitionId",competition.id(),
			"userId",userId,
			"genderId",id(gender),
			"placeId",id(place),
			"bowTypeId",id(bowType),
			"ageCategoryId",id(ageCategory),
			"formatId",id(format),
			"sessionId",id(session),
			"team",team,
			"targetNumber",targetNumber,
			"paid",toParam(paid),
			"divisionId",getDivision(format));
	}
	/**
	 * Grades are fetched with expire(5) through getCached, like the countries and division
	 * settings.
	 */
	public CSResponse<Names> loadGrades() {
		return new Request<>("mobile/competitions/listGrades/",new Names("grades")).expire(5).getCached();
	}

	public CSResponse<FormatDivisionProperties> loadDivisionSettings() {
		return new Request<>("mobile/formats/describeDivisionSettings/",new FormatDivisionProperties()).expire(5).getCached();
	}

	/**
	 * Every trimmed field (name, address, city, zip code, latitude, longitude, mail, web site)
	 * must be non-null, or trim() throws a NullPointerException before any request is built.
	 * Sessions and divisions are sent as JSON array strings.
	 */
	public CSResponse<ServerData> createCompetition(
		final Competition competition, final List<CompetitionSession> sessions, final List<Division> divisions) {
		return new Request<>("mobile/competitions/createCompetition/").post(
			"name",competition.name().trim(),
			"countryCode",competition.location().countryCode(),
			"address",competition.location().address().trim(),
			"city",competition.location().city().trim(),
			"zipCode",competition.location().zipCode().trim(),
			"latitude",competition.location().geo().lat().trim(),
			"longitude",competition.location().geo().lng().trim(),
			"associationId",competition.organisationId(),
			"gradeId",competition.gradeId(),
			"clubId",competition.clubId(),
			"email",competition.mail().trim(),
			"web",competition.webSite().trim(),
			"startDate",competition.startDate(),
			"endDate",competition.finishDate(),
			"sessions", CSJSON.toJSONString(sessions),
			"divisions",CSJSON.toJSONString(divisions));
	}

	/**
	 * Sends the same fields as createCompetition plus the existing competition's id, to a
	 * different endpoint. The same non-null rule applies to every trimmed field.
	 */
	public CSResponse saveCompetition(
		final Competition competition, final List<CompetitionSession> sessions, final List<Division> divisions) {
		return new Request<>("mobile/competitions/saveCompetition/").post(
			"id", competition.id(),
			"name", competition.name().trim(),
			"countryCode", competition.location().countryCode(),
			"address", competition.location().address().trim(),
			"city", competition.location().city().trim(),
			"zipCode", competition.location().zipCode().trim(),
			"latitude", competition.location().geo().lat().trim(),
			"longitude", competition.location().geo().lng().trim(),
			"associationId", competition.organisationId(),
			"gradeId", competition.gradeId(),
			"clubId", competition.clubId(),
			"email", competition.mail().trim(),
			"web", competition.webSite().trim(),
			"startDate", competition.startDate(),
			"endDate", competition.finishDate(),
			"sessions", CSJSON.toJSONString(sessions),
			"divisions", CSJSON.toJSONString(divisions));
	}

	/**
	 * Uses the v2 endpoint and sends the competition id under the key "id", not "competitionId".
	 */
	public CSResponse<ListData<Division>> loadDivisions(CompetitionCategories categories) {
		return new Request<>(
			"mobile/v2/competitions/getDivisions",
			new ListData<>("divisions",Division.class),
			"id",categories.competition().id()).get();
	}

	/**
	 * Sorts the loaded sessions by id with ListData.sortById before other success handlers added
	 * by the caller see them.
	 */
	public CSResponse<ListData<CompetitionSession>> loadSessions(CompetitionCategories categories) {
		return new Request<>(
			"mobile/v2/competitions/getSessions",
			new ListData<>("sessions",CompetitionSession.class),
			"id",categories.competition().id()).get().onSuccess(data->{
			ListData.sortById(data);
		});
	}

	/**
	 * Returns null instead of a response when no user is logged in, so callers must check for null
	 * before adding handlers. The login state is read through AppModel rather than the _server
	 * field.
	 */
	public CSResponse<Participation> loadParticipation(String id) {
		if(!AppModel.model().server().isUserLogged()) return null;
		return new Request<>("mobile/competitions/getParticipation",new Participation(),"id",id).get();
	}

	/**
	 * Device places are read from the reply's "shootingPlaces" list for the given competition.
	 */
	public CSResponse<ListData<ManagementDevicePlace>> loadDevices(CompetitionCategories categories) {
		return new Request<>("mobile/devicesManagement/loadDevices",
			new ListData<>("shootingPlaces", ManagementDevicePlace.class),
			"competitionId",categories.competition().id()).get();
	}

	/**
	 * This and the next two device actions send a GET with the target installation id and the
	 * competition id. They differ only in the endpoint that is called.
	 */
	public CSResponse managementDevicesResendUsersAction(String targetInstallationId, CompetitionCategories categories) {
		return new Request<>("mobile/devicesManagement/resendUsers","targetInstallationId",targetInstallationId, "competitionId",categories.competition().id()).get();
	}

	public CSResponse managementDevicesClearAction(String targetInstallationId, CompetitionCategories categories) {
		return new Request<>("mobile/devicesManagement/sendClearCommand","targetInstallationId",targetInstallationId, "competitionId",categories.competition().id()).get();
	}

	public CSResponse managementDevicesUnpairAction(String targetInstallationId, CompetitionCategories categories) {
		return new Request<>("mobile/devicesManagement/unpairDevice","targetInstallationId",targetInstallationId, "competitionId",categories.competition().id()).get();
	}

	/**
	 * Asks for battery statuses of one location in the competition.
	 */
	public CSResponse managementDevicesRefreshBattery(CompetitionCategories categories, String locationId) {
		return new Request<>("mobile/devicesManagement/refreshBatteryStatuses","competitionId",categories.competition().id(),"locationId",locationId).get();
	}

	/**
	 * Sent as a POST naming the current competition and shooting place and the destination
	 * competition and shooting place.
	 */
	public CSResponse managementDevicesMoveToCompetition(CompetitionCategories categories, String currentShootingPlaceId, String newCompetitionId, String newShootingPlaceId) {
		return new Request<>("mobile/devicesManagement/moveDevicesToCompetition").post(
			"currentCompetitionId",categories.competition().id(),
			"currentShootingPlaceId",currentShootingPlaceId,
			"newCompetitionId",newCompetitionId,
			"newShootingPlaceId",newShootingPlaceId
		);
	}

	/**
	 * The interval is passed as given, as text, for the devices of one location.
	 */
	public CSResponse managementDevicesChangeUpdateInterval(CompetitionCategories categories, String locationId, String interval) {
		return new Request<>("mobile/devicesManagement/changeUpdateIntervals","competitionId",categories.competition().id(),"locationId",locationId,"interval",interval).get();
	}

	/**
	 * Loads the targets with their users for one session of the competition, using getCached.
	 */
	public CSResponse<ListData<ManagementSessionsTarget>> loadManagementSessionsTargetsWithUsers(CompetitionCategories categories, CompetitionSession session) {
		return new Request<>(
			"mobile/devicesManagement/loadSessionsWithUsers",
			new ListData<>("targets", ManagementSessionsTarget.class),
			"competitionId",categories.competition().id(),
			"sessionId",session.id()
		).getCached();
	}

	/**
	 * This call and the stop call identify the session by id together with its competition.
	 */
	public CSResponse managementSessionsPush(CompetitionCategories categories, CompetitionSession session) {
		return new Request<>("mobile/devicesManagement/pushSession","sessionId",session.id(),"competitionId",categories.competition().id()).get();
	}

	public CSResponse managementSessionsStop(CompetitionCategories categories, CompetitionSession session) {
		return new Request<>("mobile/devicesManagement/stopSession","sessionId",session.id(),"competitionId",categories.competition().id()).get();
	}

	/**
	 * Session and competition ids go in the constructor, while the target number and last target
	 * letter are passed to post().
	 */
	public CSResponse managementSessionsTarget(CompetitionCategories categories, CompetitionSession session, String targetNumber, String lastTargetLetter) {
		return new Request<>("mobile/devicesManagement/setTargetNumbersForSession","sessionId",session.id(),"competitionId",categories.competition().id()).post("targetNumber",targetNumber,"lastTargetLetter",lastTargetLetter);
	}

	/**
	 * Searches a one-year window. endDate is the start date plus one year through CSDate.addYears,
	 * so a date one year after the start is sent as the end. Unset filters go through id(...), and
	 * hideParticipated is always sent as stringify(false).
	 */
	public CSResponse<ListData<CompetitionForFind>> loadList(
		Date date,
		Country country,
		Name discipline,
		Name organisation,
		Format format) {
		return new Request<>("mobile/competitions/list",new ListData<>("competitions",CompetitionForFind.class),
			"startDate",toServerDate(date), "endDate",toServerDate(CSDate.addYears(date,1)),
			"countryCode",id(country), "organisationId",id(organisation),
			"disciplineId",id(discipline), "formatId",id(format),
			"hideParticipated",stringify(false)).get();
	}

	/**
	 * This, the elimination and the shoot-up results requests use paths without the "mobile/"
	 * prefix. They are keyed by the competition id and a category key.
	 */
	public CSResponse<ListData<ResultsQualificationCategory>> loadH2HQualificationCategory(String id, String catKey) {
		return new Request<>("competitions/getQualificationCategories",
			new ListData<>("categories",ResultsQualificationCategory.class),
			"id",id,"catKey",catKey).getCached();
	}

	public CSResponse<ListData<ResultsEliminationFinalRounds>> loadH2HEliminationRounds(String id, String catKey) {
		return new Request<>("competitions/getH2HCategories",
			new ListData<>("categories",ResultsEliminationFinalRounds.class),
			"id",id,"catKey",catKey).getCached();
	}

	/**
	 * Unlike the H2H loaders, takes the competition and the category item and uses their id and
	 * key.
	 */
	public CSResponse<ListData<ResultsEliminationFinalRounds>> loadStandardEliminationRounds(
		Competition competition, ResultsCategoryItem item) {
		return new Request<>("mobile/competitions/getStandardEliminationRounds",
			new ListData<>("categories",ResultsEliminationFinalRounds.class),
			"id",competition.id(),"catKey",item.key()).getCached();
	}

	/**
	 * The category key is passed through CSText.remove with "team" before sending, while
	 * loadH2HTeamEliminationRounds sends its key unchanged.
	 */
	public CSResponse<ListData<ResultsTeamQualificationCategory>> loadH2HTeamQualificationCategory(String id, String catKey) {
		return new Request<>("competitions/getTeamQualificationCategories",
			new ListData<>("categories",ResultsTeamQualificationCategory.class),
			"id",id,"catKey",remove(catKey,"team")).getCached();
	}

	public CSResponse<ListData<ResultsEliminationFinalRounds>> loadH2HTeamEliminationRounds(String id, String catKey) {
		return new Request<>("competitions/getTeamH2HCategories",
			new ListData<>("categories",ResultsEliminationFinalRounds.class),
			"id",id,"catKey",catKey).getCached();
	}

	/**
	 * Reads the shoot-up from the reply's "data" key rather than from the top-level object.
	 */
	public CSResponse<ResultsShootUp> loadH2HShootUp(Competition competition, ResultsCategoryItem item) {
		return new Request<>("competitions/shootUpJSON","data",new ResultsShootUp(),
			"id",competition.id(),"catKey",item.key()).getCached();
	}

	/**
	 * The competition is read from the reply's "competition" key.
	 */
	public CSResponse<Competition> loadCompetition(String id) {
		return new Request<>("mobile/competitions/getBasicInfo","competition",new Competition(),"id",id).getCached();
	}

	/**
	 * Always sends the competition id and adds userIds only when the comma-separated id string is
	 * set, so an empty user list sends the id alone. The method is declared to return Request
	 * rather than CSResponse.
	 */
	public Request<ListData<ResultsCategoryItem>> loadCategories(String competitionId, CSList<User> users) {
		Map<String, String> map=map("id",competitionId);
			String userIds=Names.createIdsCommaSeparated(users);
			if(set(userIds)) {
				map.put("userIds",userIds);
			}
		return new Request<>("mobile/competitions/getCategoriesList",
			new ListData<>("categories",ResultsCategoryItem.class),
			map
			).getCached();
	}

	 /**
	  * Loads the competition's users from the reply's "users" list using getCached.
	  */
	 public CSResponse<ListData<User>> loadUsers(String competitionId) {
		 return new Request<>(
			"mobile/competitions/getUsers",
			new ListData<>("users",User.class),
			"competitionId",competitionId).getCached();
	 }
}
