/*
 * Sends the SDK's own request builders straight to StandInServer and checks its answers. Guest
 * sign-up returns a name and a saved password that logs in as type 2, a wrong type-1 password is
 * refused, and the SMS flow accepts only the code the server logged.
 */
package com.calmero;

import static org.junit.Assert.assertEquals;

import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.utils.HttpUtils;

import org.junit.Test;

/** The stand-in server answering the SDK's own request classes (issue 7). */
public class ServerTest extends HostTest {

    @Test
    public void guestSignUpPasswordLoginAndSmsCode() {
        startGame();
        // autogetuuid creates a guest; its info carries the name and the password in saved form.
        LoginReturn guest = (LoginReturn) send(HttpUtils.getInstance().postBASE_URL().addDo("autogetuuid"), LoginReturn.class);
        String uname = guest.getInfo().getUname();
        String saved = guest.getInfo().getP();

        // The SDK keeps the password in its 32-character form and logs in with it as type 2.
        LoginReturn login = (LoginReturn) send(HttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("uname", uname).addParams("pwd", saved).addParams("type", "2"), LoginReturn.class);
        assertEquals(guest.getInfo().getUid(), login.getInfo().getUid());
        // A refusal comes back from send as the ret value and the message text, here 0 followed by
        // the wrong-password message.
        assertEquals("0 密码错误", send(HttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("uname", uname).addParams("pwd", "wrong-password").addParams("type", "1"), LoginReturn.class));

        send(HttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code").addParams("phone", "13800001111"),
                GetVerificationCodeResult.class);
        String code = server.lastSmsCode("13800001111");
        // Picks a code sure to differ from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("0 验证码错误", send(HttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                .addParams("code", wrong), LoginReturn.class));
        // The right code signs in an account named by the phone number.
        LoginReturn phone = (LoginReturn) send(HttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                .addParams("code", code), LoginReturn.class);
        assertEquals("13800001111", phone.getInfo().getUname());
    }
}
