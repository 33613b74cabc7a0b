/*
 * Detail screen for one archery result. openResult loads the result and the target faces together.
 * If the result belongs to the current user it then loads the bow and arrow name lists, and after
 * that it builds and shows the controller. Each time the view shows, and after a pull-to-refresh,
 * the sums are recalculated and every section is rebuilt: header fields, per-distance sums, one
 * row block per distance with an optional target preview, and the additions panel for the owner
 * only.
 */
package cs.rcherz.application.view.results.detail;

import android.view.View;
import android.widget.LinearLayout;

import cs.android.rpc.CSConcurrentResponse;
import cs.android.rpc.CSMultiResponse;
import cs.android.rpc.CSResponse;
import cs.android.viewbase.CSView;
import cs.rcherz.application.R;
import cs.rcherz.application.view.competition.detail.CompetitionController;
import cs.rcherz.data.common.Names;
import cs.rcherz.data.results.Result;
import cs.rcherz.data.results.ResultDay;
import cs.rcherz.data.results.ResultDistance;
import cs.rcherz.data.targetfaces.TargetFace;
import cs.rcherz.data.targetfaces.TargetFaces;
import cs.rcherz.model.request.Request;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.set;
import static cs.java.lang.CSLang.stringify;
import static cs.rcherz.application.model.AppModel.model;

public class ResultController extends RcherzController {
    private Result _result;
    private TargetFaces _faces;
    private Names _bows;
    private Names _arrows;
    private boolean _fromCompetition;
    private ResultAdditionsController _resultAdditions;

    private ResultController(final RcherzController parent,
                            final boolean fromCompetition, final Result result,
                            final TargetFaces faces,
                             final Names bows, final Names arrows) {
        super(parent.inView(), layout(R.layout.result));
        // A single additions panel is created once and added again on each redraw of the
        // distances.
        _resultAdditions = new ResultAdditionsController(this);
        _result = result;
        _fromCompetition = fromCompetition;
        _faces = faces;
        _bows = bows;
        _arrows = arrows;
    }

    public static CSResponse openResult(final RcherzController parent, final String resultID,
                                         final boolean fromCompetition) {
        // The multi response is returned to the caller at once and completes through the chained
        // steps below.
        CSMultiResponse multi = parent.response(new CSMultiResponse());
        CSResponse<Result> result = model().server().results().loadResult(resultID);
        // Target faces use an expiry of 720 and the name lists an expiry of 15, both passed to the
        // request layer.
        Request<TargetFaces> faces = model().server().loadTargetFaces().expire(720);
        multi.add(new CSConcurrentResponse(result, faces)).onSuccess(() -> {
            // Bows and arrows are loaded only for the owner's own result, because only the owner
            // gets the additions panel that uses them.
            if( model().server().isMe(result.data().userId()) ){
                CSResponse<Names> bows = model().server().results().loadBows().expire(15);
                CSResponse<Names> arrows = model().server().results().loadArrows().expire(15);
                multi.addLast(new CSConcurrentResponse(bows, arrows)).onSuccess(() -> {
                        ResultController controller = new ResultController(parent, fromCompetition,
                                result.data(), faces.data(), bows.data(), arrows.data());
                        controller.show();
                });
            } else {
                // Other users' results are shown with null bows and arrows, and the multi response
                // is marked successful here since no further step is added.
                ResultController controller = new ResultController(parent, fromCompetition,
                        result.data(), faces.data(), null, null);
                controller.show();
                multi.success();
            }
        });
        return multi;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The competition menu item appears only when the result has a competition and the screen
        // was not opened from that competition.
        if( set(_result.competition()) && !_fromCompetition ){
            menu(R.id.menu_competition).onClick(() -> {
                    response(CompetitionController.showCompetition(inView(),
                            _result.competitionId()));
            });
        }
        getPull(R.id.result_pull).setOnRefreshListener(() -> {
            // A refresh replaces the held Result with the reloaded one, so the additions panel,
            // which reads result() from here, switches to it as well.
            showFailed(model().server().results().loadResult(_result.id()))
                    .onSuccess(value -> {
                        _result = value;
                        _result.calculateSum();
                        displayData();
                    }).onDone(() -> {
                        // onDone stops the spinner whether the reload succeeded or failed.
                        getPull(R.id.result_pull).setRefreshing(false);
                    });
        });
    }

    @Override
    protected void onViewShowing() {
        super.onViewShowing();
        // Sums are recalculated on every show, so totals are current again after returning from
        // another screen.
        _result.calculateSum();
        displayData();
    }

    public Result result() {
        return _result;
    }

    private void displayData(){
        displayResultData();
        displayDistanceSums();
        displayDays();
    }

    private void displayResultData(){
        setText(R.id.result_user, _result.userName());
        setText(R.id.result_target, _result.targetName());
        setText(R.id.result_name, _result.name());
        setText(R.id.result_format, _result.formatName());
        setText(R.id.result_date, model().server().dateTimeToDate(_result.date()));
        setText(R.id.result_result, _result.finalResult());
        if(_result.isPractice()) {
            view(R.id.result_image).image(_result.iconURL());
        } else {
            view(R.id.result_image).image(_result.userImageUrl());
        }
    }

    private void displayDistanceSums() {
        // The container is cleared first because this runs again on every show and refresh.
        view(R.id.result_sums).clearSubviews();
        for (ResultDay day : _result.days()) {
            for (ResultDistance distance : day.distances()) {
                CSView<View> view = view(layout(R.layout.result_detail_sum));
                view.view(R.id.resultDetailSum_distance).text(distance.typeName());
                view.view(R.id.resultDetailSum_result).text(stringify(distance.sum()));
                view(R.id.result_sums).add(view, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f))
                        .add(view(new View(context())).backgroundColor(R.color.light_grey),
                        new LinearLayout.LayoutParams((int)toPixel(1), LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // Each distance adds a column and then a one-pixel grey divider, so the last divider is
        // removed; e.g. three distances leave three columns and two dividers.
        if (view(R.id.result_sums).hasSubviews()) {
            view(R.id.result_sums).removeLastView();
        }
        show(R.id.result_sums);
    }


    private void displayDays(){
        view(R.id.result_distances).clearSubviews();
        for (ResultDay day : _result.days()) {
            for(ResultDistance distance : day.distances()) {
                // The face is looked up by the distance's target face id and passed both to the
                // row view and to the preview.
                TargetFace face = _faces.findFaceByID(distance.targetFaceID());
                view(R.id.result_distances).add(new ResultDistanceView(this, day, _result,
                        distance, face));
                // A target preview is added only when at least one arrow of the distance has a
                // position.
                if(distance.hasSomeArrowPosition()) {
                    new TargetPreviewWidget(this)
                            .initialize(view(R.id.result_distances), distance, face);
                }
            }
        }
        // The owner check matches the one in openResult, so _bows and _arrows are the loaded lists
        // whenever load uses them.
        if(model().server().isMe(result().userId())){
            view(R.id.result_distances).add(_resultAdditions.load(_bows, _arrows));
        }
    }
}
