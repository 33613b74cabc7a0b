/*
 * Round-based shooting clock that counts a preparation period and then a shooting period, for one
 * line or for lines AB and CD in turn. It fires events for every count, line, round and phase
 * change. start runs one round as a chain of callbacks, each countdown's end callback starting the
 * next phase. A round finishes with pause, which advances the round, or on the last round with
 * end, which resets it. Settings are loaded from stored JSON on construction and written back only
 * by saveValues, while initialize sets the round and starting line that start uses.
 */
package cs.rcherz.application.model;

import cs.android.json.CSJSON;
import cs.android.json.CSJSONObject;
import cs.android.lang.CSWork;
import cs.android.viewbase.CSContextController;
import cs.java.callback.CSRun;
import cs.java.event.CSEvent;

import static cs.java.lang.CSLang.event;
import static cs.java.lang.CSLang.fire;
import static cs.java.lang.CSLang.map;
import static cs.java.lang.CSLang.no;
import static cs.java.lang.CSLang.schedule;

public class Clock extends CSContextController
{
    public final CSEvent<Void> onCountChange = event();
    /**
     * Carries true for the first line of a round and false when the second line takes over.
     */
    public final CSEvent<Boolean> onLineChange = event();
    public final CSEvent<Void> onRoundChange = event();
    /**
     * The shooting and prepare events fire before the phase's first count is set, with isShooting
     * already updated.
     */
    public final CSEvent<Void> onShootingCountDown = event();
    public final CSEvent<Void> onPrepareCountDown = event();
    /**
     * onEnd follows the last round; onPause follows every other round and leaves the clock stopped
     * until start is called again.
     */
    public final CSEvent<Void> onEnd = event();
    public final CSEvent<Void> onPause = event();

    public enum ClockLine {AB,CD}

    /**
     * With two lines, true swaps which line goes first each round; false always runs AB then CD.
     */
    private boolean _alternative = true;
    private int _beforeSeconds = 10;
    /**
     * _count is the value shown now; _countFrom is where the current countdown began, e.g. 120 for
     * a full shooting period.
     */
    private int _count;
    private int _countFrom;
    /**
     * Set only by countDown, so cancelCountDown and stop need a countdown to have been started
     * first.
     */
    private CSWork _countDownWork;
    /**
     * True after the last round ended and until the next start; it separates the restart state
     * from the plain start state.
     */
    private boolean _end;
    private boolean _formatInSeconds = true;
    private ClockLine _line;
    private CSRun _onEndCountRun;
    private boolean _oneLine = true;
    /**
     * False between rounds after a pause as well as before the first start.
     */
    private boolean _running;
    private int _round;
    private int _rounds = 10;
    private boolean _shooting;
    private int _shootingSeconds = 120;
    private int _startingRound = 1;
    private boolean _startAB = true;

    /**
     * Package-private, so instances come from AppModel.clock(); it needs AppModel.model() already
     * installed to read the stored values.
     */
    Clock() {
        loadValues();
    }

    private void loadValues(){
        CSJSONObject  settings = AppModel.model().settings().loadObject("clock_values");
        // With nothing stored every field keeps its default, and each missing key also falls back
        // to the current value.
        if(no(settings))
            return;
        _oneLine = settings.getBoolean("_oneLine",_oneLine);
        _formatInSeconds = settings.getBoolean("_formatInSeconds",_formatInSeconds);
        _alternative = settings.getBoolean("_alternative",_alternative);
        _startAB = settings.getBoolean("_startAB",_startAB);
        _startingRound = settings.getInteger("_startingRound",_startingRound);
        _beforeSeconds = settings.getInteger("_beforeSeconds",_beforeSeconds);
        _shootingSeconds = settings.getInteger("_shootingSeconds",_shootingSeconds);
        _rounds = settings.getInteger("_rounds",_rounds);
    }

    public boolean alternateABCD() {
        return _alternative;
    }

    public void alternateABCD(boolean _alternative) {
        this._alternative = _alternative;
    }

    public int beforeShooting() {
        return _beforeSeconds;
    }

    public void beforeShooting(int _beforeSeconds) {
        this._beforeSeconds = _beforeSeconds;
    }

    /**
     * Stopping the work and running the end callback moves straight to the next phase, so calling
     * this from outside skips the rest of the current count.
     */
    public void cancelCountDown()
    {
        _countDownWork.stop();
        _onEndCountRun.run();
    }

    public int getCount() {
        return _count;
    }

    private void setCount(int count){
        _count=count;
        fire(onCountChange);
    }

    public int getCountFrom(){
        return _countFrom;
    }

    public ClockLine getLine() {
        return _line;
    }

    public int getRound() {
        return _round;
    }

    private void setRound(int round) {
        this._round = round;
        fire(onRoundChange);
    }



    public void initialize()
    {
        _running=false;
        setCount(0);
        setRound(_startingRound);
        // CD goes first only when startAB is off, alternation is on and two lines are used; one
        // line always gives AB.
        _line= !_startAB&&_alternative&&!_oneLine? ClockLine.CD:ClockLine.AB;
    }

    public boolean isFormatInSeconds() {
        return _formatInSeconds;
    }


    public boolean isPrepareRunning() {
        return _running&&!_shooting;
    }

    /**
     * After end the clock is not running and _end is set, so a restart can be offered; isStart
     * covers the state before the first round or after a pause.
     */
    public boolean isRestartStop() {
        return _end&&!_running;
    }

    public boolean isRunning() {
        return _running;
    }

    public boolean isShooting() {
        return _shooting;     }

    public boolean isShootingRunning() {
        return _running&&_shooting;
    }

    public boolean isStart() {
        return !_end&&!_running;
    }

    public boolean oneLine() {
        return _oneLine;
    }

    public void oneLine(boolean _oneLine) {
        this._oneLine = _oneLine;
    }

    public int rounds() {
        return _rounds;
    }

    public void rounds(int _rounds) {
        this._rounds = _rounds;
    }

    /**
     * Writes the eight configuration fields under the key and names loadValues reads; the live
     * count, round and line are not saved.
     */
    public void saveValues(){
        AppModel.model().settings().save("clock_values",
                CSJSON.toJSONString(map(
                        "_oneLine",_oneLine,
                        "_formatInSeconds",_formatInSeconds,
                        "_alternative",_alternative,
                        "_startAB",_startAB,
                        "_startingRound",_startingRound,
                        "_beforeSeconds",_beforeSeconds,
                        "_shootingSeconds",_shootingSeconds,
                        "_rounds",_rounds
                )));
    }

    public int shooting() {
        return _shootingSeconds;
    }

    public void shooting(int _shootingSeconds) {
        this._shootingSeconds = _shootingSeconds;
    }

    public void start()
    {
        _end=false;
        _running=true;

        // One line runs AB only; two lines run both, with the first line taken from _line when
        // alternating and AB otherwise.
        if(_oneLine)
            doOneLine();
        else
        if(_alternative)
            doTwoLinesAlternative(_line);
        else
            doTwoLinesNormal();

    }

    public boolean startingAB() {
        return _startAB;
    }

    public void startingAB(boolean _startAB) {
        this._startAB = _startAB;
    }

    public int startingRound() {
        return _startingRound;
    }

    public void startingRound(int _startingRound) {
        this._startingRound = _startingRound;
    }

    /**
     * Stops the tick without running the pending end callback, so the phase chain is abandoned;
     * count and round drop to 0 and no end or pause event fires.
     */
    public void stop()
    {
        _countDownWork.stop();
        _running=false;
        setCount(0);
        setRound(0);
    }

    /**
     * Reads the same field as isFormatInSeconds.
     */
    public boolean timeFormatInSeconds()
    {
        return _formatInSeconds;
    }

    public void timeFormatInSeconds(boolean isInSeconds)
    {
        _formatInSeconds = isInSeconds;
    }

    // Counts down once per second from the given value and runs onEndCount when it reaches the end.
    private void countDown(int seconds,CSRun onEndCount)
    {
        _countFrom=seconds;
        _onEndCountRun=onEndCount;
        _countDownWork=schedule(1000, new CSRun() {
            @Override
            public void run() {
                // Each tick lowers the count by one; a tick that finds 1 finishes instead, so 3
                // seconds shows 3, 2, 1 and ends on the third tick, leaving the count at 1.
                if(getCount()==1)
                {
                    cancelCountDown();
                    return;
                }
                setCount(getCount()-1);
            }
        });
        // The starting value is shown before the work starts, so listeners see the full count
        // first.
        setCount(seconds);
        _countDownWork.start();
    }

    private void countPrepareSeconds(CSRun onEndCount)
    {
        _shooting =false;
        fire(onPrepareCountDown);
        countDown(_beforeSeconds,onEndCount);

    }


    private void countShootingSeconds(CSRun onEndCount)
    {
        _shooting =true;
        fire(onShootingCountDown);
        countDown(_shootingSeconds,onEndCount);
    }

    private void doOneLine()
    {
        // One line: AB prepares and then shoots, and the round ends.
        setLine(ClockLine.AB,true);
        countPrepareSeconds(new CSRun() {
            @Override
            public void run() {
                countShootingSeconds(new CSRun() {
                    @Override
                    public void run()
                    {
                        if(isLastRound())
                            end();
                        else
                            pause();
                    }
                });
            }
        });
    }

    private void doTwoLinesAlternative(final ClockLine line)
    {
        setLine(line,true);
        countPrepareSeconds(new CSRun() {
            @Override
            public void run() {
                countShootingSeconds(new CSRun() {
                    @Override
                    public void run()
                    {
                        // Switches to the other line; _line keeps this value, so the next start
                        // begins with it, and round 1 AB then CD is followed by round 2 CD then
                        // AB.
                        setLine(line==ClockLine.AB?ClockLine.CD:ClockLine.AB,false);
                        countPrepareSeconds(new CSRun() {
                            @Override
                            public void run() {
                                countShootingSeconds(new CSRun() {
                                    @Override
                                    public void run()
                                    {
                                        if(isLastRound())
                                            end();
                                        else
                                            pause();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    private void doTwoLinesNormal()
    {
        setLine(ClockLine.AB,true);
        countPrepareSeconds(new CSRun() {
            @Override
            public void run() {
                countShootingSeconds(new CSRun() {
                    @Override
                    public void run() {
                        // The normal two-line order never changes: AB first, then CD.
                        setLine(ClockLine.CD,false);
                        countPrepareSeconds(new CSRun() {
                            @Override
                            public void run() {
                                countShootingSeconds(new CSRun() {
                                    @Override
                                    public void run() {
                                        if (isLastRound())
                                            end();
                                        else
                                            pause();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }
    private void end()
    {
        _running=false;
        _end = true;
        setCount(0);
        // The round goes back to 1, not to the configured starting round.
        setRound(1);
        fire(onEnd);
    }

    private boolean isLastRound()
    {
        // Rounds count up from the starting round by pause; with starting round 1 and 10 rounds,
        // the tenth round ends the clock.
        return getRound()==_rounds;
    }

    private void pause(){
        _running=false;
        // The round advances before onPause fires, so listeners already see the next round number.
        setRound(_round+1);
        fire(onPause);
    }

    private void setLine(ClockLine line,boolean isStart)
    {
        _line=line;
        fire(onLineChange,isStart);
    }
}
