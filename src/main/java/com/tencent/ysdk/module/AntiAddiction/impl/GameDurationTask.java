/*
 * Reports play time to the server on a schedule. Each run measures the seconds since the previous
 * run and restarts the measurement. It then sends that duration with the login record's platform
 * and openId in a GameDurationRequest, whose result goes to the listener given at construction.
 * PeriodicTask interprets the interval and the zero delay.
 */
package com.tencent.ysdk.module.AntiAddiction.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.framework.task.PeriodicTask;
import com.tencent.ysdk.module.AntiAddiction.impl.server.params.GameDurationData;
import com.tencent.ysdk.module.AntiAddiction.impl.server.request.GameDurationRequest;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 游戏时间上报器
 *
 */
public class GameDurationTask extends PeriodicTask {

    private long startTime;
    private boolean visitor;
    private AntiAddictModule.AntiAddictTimeListener listener;

    public GameDurationTask(AntiAddictModule.AntiAddictTimeListener listener, boolean visitor) {
        super("YSDKGameDuration");
        // The time is kept in whole seconds. With zero delay the first run reports roughly 0.
        this.startTime = System.currentTimeMillis() / 1000L;
        this.listener = listener;
        this.visitor = visitor;
    }

    @Override
    public int getInterval() {
        return 5;
    }

    @Override
    protected int getDelay() {
        return 0;
    }

    @Override
    public void execute() {
        int elapsedSeconds = this.getElapsedSeconds();
        // The reset happens before the send, so the next run counts only time after this one,
        // whatever the request outcome.
        startTime = System.currentTimeMillis() / 1000L;

        UserLoginRet userLoginRet = UserApi.getInstance().getLoginRecord();
        GameDurationData data = new GameDurationData();
        data.factType = 12;
        data.platform = ePlatform.getEnum(userLoginRet.platform);
        data.openId = userLoginRet.open_id;
        data.duration = elapsedSeconds;
        data.visitorSwitch = this.visitor ? 1 : 0;
        RequestManager.getInstance().send(new GameDurationRequest(data, listener));
    }

    /**
     * 距上次上报的秒数，最多300秒
     */
    public int getElapsedSeconds() {
        int seconds = (int) (System.currentTimeMillis() / 1000L - startTime);
        // The value is capped at 300, so after a 420-second gap the report says 300 and the extra
        // 120 seconds are never sent.
        return seconds < 300 ? seconds : 300;
    }

}
