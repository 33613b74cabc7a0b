/*
 * Client-side wrapper for the result and competition-participation endpoints, where each method
 * builds a Request for one server path and then posts form values, fetches with get, or fetches
 * through getCached. The lookup lists (arrows, bows, countries, disciplines, formats,
 * organisations) return the Request itself, so callers can chain more settings on it, while the
 * other methods return a CSResponse. saveResult is the one multi-step flow: it posts the result
 * and, once that succeeds, reloads the detailed result through loadResult inside the same
 * multi-response.
 */
package cs.rcherz.application.server;

import cs.android.rpc.CSMultiResponse;
import cs.android.rpc.CSResponse;
import cs.rcherz.application.server.data.ResultItem;
import cs.rcherz.application.server.data.ResultSave;
import cs.rcherz.application.server.data.formats.Format;
import cs.rcherz.application.server.data.formats.Formats;
import cs.rcherz.application.server.data.participation.AgeCategoryForParticipation;
import cs.rcherz.application.server.data.participation.BowTypeForParticipation;
import cs.rcherz.application.server.data.participation.DivisionsForParticipation;
import cs.rcherz.application.server.data.participation.FormatForParticipation;
import cs.rcherz.application.server.data.participation.GenderForParticipation;
import cs.rcherz.data.common.Countries;
import cs.rcherz.data.common.ListData;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.common.Names;
import cs.rcherz.data.competition.Competition;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultAdd;
import cs.rcherz.model.main.RcherzServerBase;
import cs.rcherz.model.request.Request;

import java.util.Date;

import static cs.java.lang.CSLang.id;
import static cs.java.lang.CSLang.map;
import static cs.java.lang.CSLang.stringify;

public class ResultServer extends RcherzServerBase {
	
	public ResultServer(AppServer server) {
		super(server);
	}

	/**
	 * The date goes through toServerDate so the server gets its own date format; format.id() is
	 * called directly, so a null format throws before any request is built.
	 */
	public CSResponse<ResultAdd> addPractice(Date date, Name discipline, Format format) {
		return new Request<ResultAdd>("mobile/results/add",new ResultAdd()).post(map(
				"formatId", format.id(),
				"disciplineId", id(discipline),
				"date", toServerDate(date)
				));
	}

	public Request<Names> loadArrows() {
		return new Request<Names>("mobile/users/getArrowNames",new Names("arrowNames")).getCached();
	}
	
	public Request<Names> loadBows() {
		return new Request<Names>("mobile/users/getBowNames",new Names("bowNames")).getCached();
	}
	
	public Request<Countries> loadCountriesForParticipation() {
		// Countries, disciplines, formats and organisations set expire(5) before getCached, while
		// arrows, bows, divisions and results call getCached without it.
		return new Request<Countries>("mobile/countries/listForCompetitionParticipation",new Countries()).expire(5).getCached();
	}
	public Request<Names> loadDisciplines() {
		return new Request<Names>("mobile/disciplines/list",new Names("disciplines")).expire(5).getCached();
	}
	
	public CSResponse<DivisionsForParticipation> loadDivisionsForParticipation(String competitionId) {
		return new Request<DivisionsForParticipation>("mobile/competitions/getDivisionsForParticipation",new DivisionsForParticipation(),"id",competitionId).getCached();
	}
	
	public Request<Formats> loadFormats() {
		return new Request<Formats>("mobile/formats/describeAll",new Formats()).expire(5).getCached();
	}
	
	public Request<Names> loadOrganisations() {
		return new Request<Names>("mobile/organisations/listWithFormats",new Names("organisations")).expire(5).getCached();
	}
	
	/**
	 * Each flag is sent as the string 1 when true and 0 when false, and the offset goes as its
	 * string form.
	 */
	public CSResponse<ListData<ResultItem>> loadResults(Integer offset, boolean showPractice, boolean showCompetitions) {
		return new Request<ListData<ResultItem>>("mobile/results/list/",new ListData<ResultItem>("results",ResultItem.class),
			"format_id",
			"",
			"showCompetitions",stringify(showCompetitions ? 1 : 0),
			"showPractice",stringify(showPractice ? 1 : 0),
			"offset",stringify(offset)
		).getCached();
	}

	public CSResponse participate(Competition competition,BowTypeForParticipation bowType, AgeCategoryForParticipation ageCategory, GenderForParticipation gender,
			FormatForParticipation divisionFormat, Name bow, Name arrows, Name session) {
		// The id of the session argument is posted under the key sessionId.
		return new Request<>("mobile/competitions/participate").post(
				"competitionId", competition.id(),
				"bowTypeId", id(bowType),
				"ageCategoryId", id(ageCategory),
				"genderId", id(gender),
				"formatId", divisionFormat.id(),
				"bowId", id(bow),
				"arrowsId", id(arrows),
				"sessionId", id(session)
			);
	}

	/**
	 * The arguments cross over: photoUUID is sent first and galleryUUID second.
	 */
	public CSResponse removeGalleryPhoto(String galleryUUID, String photoUUID) {
		return new Request<>("mobile/competitions/deleteLiveStreamPhoto").post(
			"photoUUID",photoUUID,
			"galleryUUID",galleryUUID
			);
	}

	public CSResponse<ServerData> deleteResult(ResultItem result) {
		// The result id travels as the resultId query value of a plain get.
		return new Request<>("mobile/results/deleteResult/","resultId",result.id()).get();
	}
	
	public CSResponse<Result> loadResult(String id) {
		// The Result is built with the requested id before the fetch, and saveResult calls this
		// method with reload(true) after a successful save.
		return new Request<Result>("mobile/results/showDetailed/",new Result(id),"id",id).getCached();
	}
	
	public CSResponse<?> saveResult(Result result) {
		CSMultiResponse<?> response = new CSMultiResponse<>("Saving result");
		
		// Locked results post to saveLockedResult and others to addDetailed, both with resultId as
		// a query value; ResultSave leaves out the days data for locked results, matching that
		// split.
		response.add(new Request<ServerData>(
				result.isLocked() ? "mobile/results/saveLockedResult" : "mobile/results/addDetailed",
				"resultId",result.id()
			).post(
				new ResultSave(result).postForResult()
			)).onSuccess(saved -> {
				// The unsaved flag is cleared only once the server accepts the post, and the
				// reload is added last so it can only follow that success.
				result.unsaved(false);
				response.addLast(loadResult(result.id()).reload(true));
			});
		return  response;
	}

	public CSResponse unParticipate(String resultId) {
		return new Request<>("mobile/competitions/unparticipate","id",resultId).get();
	}
}
