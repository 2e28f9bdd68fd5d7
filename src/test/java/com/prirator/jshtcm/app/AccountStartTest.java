/*
 * Checks two things the application sets up at start. A user saved as active in the local database
 * becomes the logged-in account after Application.onCreate runs, and the seeded department data
 * links rooms to their department.
 */
package com.prirator.jshtcm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirator.dev.app.App;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.app.shared.bean.Department;
import com.prirator.jshtcm.app.shared.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStartTest {

    @Test
    public void savedActiveUserIsLoggedInAtNextStart() {
        // Account.current is static and survives between tests, so the test logs out first and
        // confirms no user remains before seeding one.
        Account.current.logout();
        assertNull(Account.current.getUser());
        User user = new User();
        user.setId("saved-1");
        user.setName("张三");
        user.setIdNo("110101199003074514");
        user.setActive(1);
        // stored active, as a remembered login leaves it
        App.current().require(Api.class).getFromDatabase(Api.UserManager.class).add(user);

        // Runs the application's start again, which reads the stored active user back into
        // Account.current.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("110101199003074514", Account.current.getUser().getIdNo());
        assertEquals("张三", Account.current.getUser().getName());
    }

    @Test
    public void seededRoomsBelongToTheirDepartment() {
        Api.DepartmentManager departments = App.current().require(Api.class).getFromDatabase(Api.DepartmentManager.class);
        List<Department> list = departments.getDepartments();
        assertEquals(5, list.size());
        // 急诊, the fifth department, has the one room 急诊科
        assertEquals(1, departments.getRooms(5).size());
        assertEquals("急诊科", departments.getRooms(5).get(0).getName());
    }
}
