/*
 * Exposes a competition record from the server as typed getters and setters over its JSON keys,
 * most of which read or write a single key as a string. Dates are written through the server
 * model's date conversion but read back as the stored strings. The location view is created lazily
 * over the same record. A few getters derive their result: image() prefers the logo, logoUrl()
 * forces https, and the remote QR code link gets a shooting place parameter appended.
 */
package cs.rcherz.data.competition;

import cs.rcherz.data.common.Name;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.model.main.RcherzModel;

import java.util.Date;

import static cs.java.lang.CSLang.*;

public class Competition extends ServerData {
    private CompetitionLocation _location;

    public Competition(){}

    public Competition(Competition competition) {
        // Wraps the value that cloneObject returns for the source, not the source object itself.
        super(competition.cloneObject());
    }

    public CompetitionLocation location() {
        // The location is built from this competition's JSON object, so its keys come from the
        // same record.
        if(no(_location)) return _location = new CompetitionLocation(this);
        return _location;
    }

    public String PDFScoreCards() { return getString("qualificationScoreCardsPdf"); }
    public String PDFQRCodesTargets() { return getString("QRCodesTargetsPDF"); }
    /**
     * Appends the place id as a query parameter: place 7 gives the stored link followed by
     * "&shootingPlaceId=7".
     */
    public String PDFQRCodesRemote(String shootingPlaceId) { return getString("QRCodesRemotePDF") + "&shootingPlaceId" + "=" +shootingPlaceId; }
    public String PDFResults() { return getString("resultsPdf"); }
    public String accommodationDescription() { return getString("accomodationDescription"); }
    public String budgetForm() { return getString("budgetForm"); }
    public void setClub(Name club) {
        // A null club leaves both club keys unchanged.
        if(no(club))
            return;
        put("clubId", club.id());
        put("clubName", club.name());
    }
    public String clubId() { return getString("clubId"); }
    public String clubName() { return getString("clubName"); }
    public String mail() { return getString("email"); }
    public void setMail(String value) { put("email", value); }
    public String entryFeesDescription() { return getString("entryFeesDescription"); }
    public String finalEntry() { return getString("finalEntry"); }
    public String finalReservations() { return getString("finalReservations"); }
    /**
     * Stored in the server's date format; finishDate() returns that stored string, not a Date.
     */
    public void setFinishDate(Date date) { put("finishDate",RcherzModel.model().server().toServerDate(date)); }
    public String finishDate() { return getString("finishDate"); }
    public void setGradeId(String o) { put("gradeId", o); }
    public String gradeId() { return getString("gradeId"); }
    /**
     * Falls back to the icon when no logo URL is set.
     */
    public String image() { return set(logoUrl()) ? logoUrl() : iconUrl(); }
    public String iconUrl() { return getString("iconUrl"); }
    public String logoUrl() {
        String url = getString("logoUrl");
        if(!url.contains("https"))
            return url.replace("http","https");
        return url; }
    public String id() { return getString("id"); }
    public void setName(String value) { put("name", value); }
    public String name() { return getString("name"); }
    public String notes() { return getString("notes"); }
    public void setOrganisation(Name o) {
        put("organisationId", o.id());
        put("organisationName", o.name());
    }
    public String organisationId() { return getString("organisationId"); }
    public String organisationName() { return getString("organisationName"); }
    public String participantsCount() { return getString("participantsCount"); }
    public String phone() { return getString("phone"); }
    public String preliminaryEntry() { return getString("preliminaryEntry"); }
    public String program() { return getString("program"); }
    public String reservations() { return getString("reservations"); }
    public String defaultShootingPlace() {return getString("shootingPlace"); }
    /**
     * Uses the same conversion as setFinishDate.
     */
    public void setStartDate(Date date) { put("startDate",RcherzModel.model().server().toServerDate(date)); }
    public String startDate() { return getString("startDate"); }
    public String terms() { return getString("terms"); }
    public String transportationForm() { return getString("transportationForm"); }
    public String url() { return getString("url"); }
    public String webSite() { return getString("webSite"); }
    public void setWebSite(String o) { put("webSite", o);}
}
