/*
 * Taps a doctor's follow icon with nobody logged in and plays the login through to its result. It
 * then checks that the follow lands both on the icon and in the server's record of the user. The
 * icon is read back as the drawable resource it was created from. The followed list is taken from
 * server state once and checked again after the second tap unfollows.
 */
package com.prirator.mm.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import server.HospitalServer;

/**
 * Following a doctor asks a new user to log in first; the login then follows him, a second tap
 * unfollows him, on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowDoctorTest {

    /** The follow icon of the first doctor. */
    private static int icon(ListView list) {
        // Row 1 is the first doctor, because row 0 is the general clinic header.
        ImageView icon = (ImageView) Book.row(list, 1).findViewById(R.id.is_focused);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void followAfterLoginThenUnfollow() throws Exception {
        HospitalServer server = Book.server();
        DoctorSelectorActivity screen = Book.doctorsFromHome();
        final ListView list = Book.list(screen);
        Book.row(list, 1).findViewById(R.id.is_focused).performClick();

        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        Book.login(Book.ID, "123456");
        // The login screen itself is not run: the test logs in through Book, then hands the doctor
        // screen a result for the login intent directly.
        shadowOf(screen).receiveResult(login.intent, 999, null);
        Book.waitFor(() -> icon(list) == R.drawable.favorite_blue);
        assertEquals(R.drawable.favorite_blue, icon(list));
        List<String> followed = server.state().user(Book.ID).followed;
        assertTrue(followed.contains("D01"));

        Book.row(list, 1).findViewById(R.id.is_focused).performClick();
        // The unfollow also goes through a request, so the test waits for the icon to flip before
        // checking the server's list.
        Book.waitFor(() -> icon(list) == R.drawable.unfavorite);
        assertEquals(R.drawable.unfavorite, icon(list));
        assertEquals(false, followed.contains("D01"));
    }
}
