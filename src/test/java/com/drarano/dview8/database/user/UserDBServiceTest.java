/*
 * Tests user storage split over two services keyed by the same userId. UserInfoDBService holds
 * profile rows with a privilege tree, and UserDBService holds login records with tokens, error
 * counts and expirations. In each privilege tree the root node is the organization carrying a
 * role, its children are sites, and the sites' children are networks with a read or write flag.
 * Each test writes rows and asserts in order, so a check depends on writes earlier in the same
 * method. Per-test prefixes in ids, names, orgs and roles keep queries from matching other tests'
 * rows, and results are compared as id lists, so the expected order is part of every check.
 */
package com.drarano.dview8.database.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.model.user.DataAuthorityTree;
import com.drarano.dview8.common.model.user.User;
import com.drarano.dview8.common.model.user.UserExpand;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.user.UserDBService;
import com.drarano.dview8.database.service.user.UserInfoDBService;

public class UserDBServiceTest extends DataServerTestBase {

    /**
     * isWrite stays null on organization and site nodes and is true or false on network leaves,
     * which is what queryByNetworkId's write flag filters on.
     */
    static DataAuthorityTree node(String id, String roleId, Boolean isWrite, DataAuthorityTree... children) {
        DataAuthorityTree n = new DataAuthorityTree();
        n.setId(id);
        n.setRoleId(roleId);
        n.setIsWrite(isWrite);
        n.setChildren(Arrays.asList(children));
        return n;
    }

    /**
     * The privilege is one root node: its id is the organization, its roleId the role, and its
     * children the given sites. Email is derived from the name. Type is 2 unless a test changes it
     * afterwards, and created is a millisecond createTime; default listings below come out in
     * descending createTime.
     */
    static User user(String id, String name, String org, String role, int status, long created,
            DataAuthorityTree... sites) {
        User u = new User();
        u.setUserId(id);
        u.setUserName(name);
        u.setEmail(name + "@mail.example");
        u.setStatus(status);
        u.setType(2);
        u.setCreateTime(new Date(created));
        u.setPrivilege(Collections.singletonList(node(org, role, null, sites)));
        return u;
    }

    static List<String> ids(List<User> users) {
        List<String> ids = new ArrayList<>();
        users.forEach(u -> ids.add(u.getUserId()));
        return ids;
    }

    /**
     * Only userId is set; every login field starts empty.
     */
    private static UserExpand expand(String id) {
        UserExpand u = new UserExpand();
        u.setUserId(id);
        return u;
    }

    @Test
    public void userInfosAreCreatedQueriedPagedUpdatedAndDeleted() {
        UserInfoDBService info = bean(UserInfoDBService.class);
        info.createUserInfos(Arrays.asList(user("u1-a", "Alice1", "org-u1", "r1", 1, 1000),
                user("u1-b", "Bob1", "org-u1", "r1", 1, 2000), user("u1-c", "Carol1", "org-u1", "r1", 1, 3000)));

        assertEquals("Bob1", info.queryUserInfoById("u1-b").getUserName());
        // The upper-case form of u1-a's name still finds it, so name matching ignores case.
        assertEquals(Arrays.asList("u1-a"), ids(info.queryAllByUserName("ALICE1")));
        // An empty name yields null.
        assertNull(info.queryAllByUserName(""));
        // Page 1 of size 2 holds the two newest rows (created 3000 and 2000), and page 2 holds the
        // remaining u1-a.
        assertEquals(Arrays.asList("u1-c", "u1-b"),
                ids(info.queryUserInfos("org-u1", null, null, null, null, null, null, null, 1, 2, null)));
        assertEquals(Arrays.asList("u1-a"),
                ids(info.queryUserInfos("org-u1", null, null, null, null, null, null, null, 2, 2, null)));

        // The four profile fields change while userName stays as it was.
        info.modifyUserInfo("u1-b", "Bobby", "Town", "hi", "555");
        User b = info.queryUserInfoById("u1-b");
        assertEquals(Arrays.asList("Bobby", "Town", "hi", "555", "Bob1"),
                Arrays.asList(b.getNickname(), b.getAddress(), b.getDescription(), b.getPhone(), b.getUserName()));

        // deleteUserInfos only marks the row: queryCount falls from 3 to 2, yet queryUserInfoById
        // still returns it with isDelete true until removeUserInfos erases it.
        info.deleteUserInfos(Arrays.asList("u1-c"));
        assertEquals(Long.valueOf(2), info.queryCount("org-u1", null, null, null, null, null, null, null));
        assertTrue(info.queryUserInfoById("u1-c").getIsDelete());
        info.removeUserInfos(Arrays.asList("u1-c"));
        assertNull(info.queryUserInfoById("u1-c"));
    }

    @Test
    public void loginRecordsAreCreatedFoundByTokenAndDeleted() {
        UserDBService users = bean(UserDBService.class);
        // An empty list is accepted without an exception.
        users.createUsers(Arrays.asList(expand("u1-a"), expand("u1-b"), expand("u1-c")));
        users.createUsers(Collections.emptyList());
        users.modifyLoginStatusById("u1-a", 1, "tok-u1", 1);
        assertEquals("u1-a", users.queryByToken("tok-u1").getUserId());
        assertNull(users.queryByToken(""));
        // Unknown ids are skipped, so two of the three are found.
        assertEquals(2, users.queryUserByIds(Arrays.asList("u1-a", "u1-b", "u1-none")).size());
        // deleteUsers removes the login record itself, unlike the marking done by deleteUserInfos.
        users.deleteUsers(Arrays.asList("u1-a"));
        assertNull(users.queryUserById("u1-a"));
        assertNotNull(users.queryUserById("u1-b"));
    }

    @Test
    public void userSearchFiltersSortAndCountAgree() {
        UserInfoDBService info = bean(UserInfoDBService.class);
        // The guest gets type 1 while the others keep type 2, so a type filter can single it out.
        User guest = user("u2-c", "guest2", "org-u2", "r2a", 1, 3000);
        guest.setType(1);
        // u2-a has one site; u2-b has a site holding the writable network n-u2; the guest has
        // none. The statuses are 1, 2 and 1.
        info.createUserInfos(Arrays.asList(user("u2-a", "Admin2", "org-u2", "r2a", 1, 1000, node("s-u2a", null, null)),
                user("u2-b", "sysADMIN2", "org-u2", "r2b", 2, 2000, node("s-u2b", null, null, node("n-u2", null, true))),
                guest));

        // A single userName entry sorts the names ascending, which gives a, c, b.
        Map<String, String> byName = new LinkedHashMap<>();
        byName.put("userName", "asc");
        // Each row holds type, userName, authorityId, status, roleIds, sort and the expected ids.
        // "admin2" matches both u2-b and u2-a as a case-insensitive part of the name, newest
        // first. An empty roleIds list matches nobody rather than everyone. authorityId finds a
        // network node (n-u2) as well as a site node (s-u2a).
        Object[][] cases = {
                // type, userName, authorityId, status, roleIds, sort -> expected ids
                { null, "admin2", null, null, null, null, Arrays.asList("u2-b", "u2-a") },
                { null, null, null, 1, null, null, Arrays.asList("u2-c", "u2-a") },
                { 1, null, null, null, null, null, Arrays.asList("u2-c") },
                { null, null, null, null, Collections.emptyList(), null, Collections.emptyList() },
                { null, null, null, null, Arrays.asList("r2a"), null, Arrays.asList("u2-c", "u2-a") },
                { null, null, "n-u2", null, null, null, Arrays.asList("u2-b") },
                { null, null, "s-u2a", null, null, null, Arrays.asList("u2-a") },
                { null, null, null, null, null, byName, Arrays.asList("u2-a", "u2-c", "u2-b") } };
        // Page and size 0 return every match, so the count must equal the list size; the case row
        // is printed as the assertion message to identify a failing row.
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            List<String> roles = (List<String>) c[4];
            @SuppressWarnings("unchecked")
            Map<String, String> sort = (Map<String, String>) c[5];
            List<String> found = ids(info.queryUserInfos("org-u2", (Integer) c[0], (String) c[1], null,
                    (String) c[2], null, (Integer) c[3], roles, 0, 0, sort));
            assertEquals(Arrays.toString(c), c[6], found);
            assertEquals(Arrays.toString(c), Long.valueOf(found.size()), info.queryCount("org-u2", (Integer) c[0],
                    (String) c[1], null, (String) c[2], null, (Integer) c[3], roles));
        }
        // the unpaged form takes roleIds before status
        assertEquals(Arrays.asList("u2-c", "u2-a"),
                ids(info.queryUserInfos("org-u2", null, null, null, null, null, Arrays.asList("r2a", "r2b"), 1, null)));
        // A case-changed part of u2-b's email finds it, so this argument matches email text
        // ignoring case.
        assertEquals(Arrays.asList("u2-b"), ids(info.queryUserInfos("org-u2", null, null, null, null, "SYSadmin2@",
                null, null, null)));
    }

    @Test
    public void networkRoleAndSiteLookups() {
        UserInfoDBService info = bean(UserInfoDBService.class);
        // x can write n-u3b but only read n-u3; y can write n-u3
        info.createUserInfos(Arrays.asList(
                user("u3-x", "xu3", "org-u3", "r3x", 1, 1000,
                        node("s-u3", null, null, node("n-u3", null, false), node("n-u3b", null, true))),
                user("u3-y", "yu3", "org-u3", "r3y", 1, 2000, node("s-u3", null, null, node("n-u3", null, true))),
                user("u3-z", "zu3", "org-u3", "r3x", 1, 3000)));
        // u3-z is soft-deleted. It has no sites, is left out of queryUserIdByRoleId below, and
        // still appears in queryLongUserInfo.
        info.deleteUserInfos(Arrays.asList("u3-z"));

        // With write true only u3-y is returned; with null both holders of n-u3 are returned,
        // whatever their flag; an empty network id gives null.
        assertEquals(Arrays.asList("u3-y"), info.queryByNetworkId("n-u3", true));
        assertEquals(Arrays.asList("u3-x", "u3-y"), info.queryByNetworkId("n-u3", null));
        assertNull(info.queryByNetworkId("", true));

        List<String> both = Arrays.asList("n-u3", "n-u3b");
        // Only u3-x holds both listed networks; u3-y, which holds only n-u3, is not returned.
        assertEquals(Arrays.asList("u3-x"), ids(info.queryUsersByNetworkIds("org-u3", null, null, null, null, null,
                null, both, 1, 10, null)));
        // u3-z also has role r3x but is soft-deleted, so only u3-x appears.
        assertEquals(Arrays.asList("u3-x"), ids(info.queryUsersByNetworkIds("org-u3", null, null, null, null, "r3x",
                Arrays.asList("r3y"), null, 1, 10, null)));
        // Filtering by site s-u3 with no paging returns both live users, newest createTime first.
        assertEquals(Arrays.asList("u3-y", "u3-x"), ids(info.queryUsersByNetworkIds("org-u3", "s-u3", null, null,
                null, null, null, null, null, null, null)));
        // the network depth is not searched for the authority here
        assertEquals(Long.valueOf(0), info.queryUsersByNetworkIdsCount("org-u3", "n-u3", null, null, null, null,
                null, null));
        // The count form with the network list agrees with the page query above: one user.
        assertEquals(Long.valueOf(1), info.queryUsersByNetworkIdsCount("org-u3", null, null, null, null, null,
                null, both));

        // The soft-deleted u3-z is excluded, so only u3-x is listed.
        assertEquals(Arrays.asList("u3-x"), info.queryUserIdByRoleId("r3x"));
        assertNull(info.queryUserIdByRoleId(""));
        // Narrowed to userName, the returned user has a null email but still carries its id.
        List<User> named = info.queryUserInfoByRoleIds("org-u3", Arrays.asList("r3x"), "userName");
        assertEquals(Arrays.asList("u3-x"), ids(named));
        assertNull(named.get(0).getEmail());
        // An empty orgId with null roles yields null.
        assertNull(info.queryUserInfoByRoleIds("", null));
        assertEquals(Arrays.asList("u3-x", "u3-z"), ids(info.queryLongUserInfo("org-u3", Arrays.asList("r3x"))));

        // checkSiteId is true when some user holds the site, and null rather than false for an
        // empty id.
        assertTrue(info.checkSiteId("s-u3"));
        assertNull(info.checkSiteId(""));
        assertEquals(Arrays.asList("u3-x", "u3-y"), ids(info.queryBySiteId("s-u3")));

        // Replacing u3-y's tree with a bare organization node under r3x adds u3-y to the role
        // lookup, and because the new tree has no site, u3-y drops out of the s-u3 result.
        info.modifyAuthorityByUserId("u3-y", Collections.singletonList(node("org-u3", "r3x", null)));
        assertEquals(Arrays.asList("u3-x", "u3-y"), info.queryUserIdByRoleId("r3x"));
        assertEquals(Arrays.asList("u3-x"), ids(info.queryBySiteId("s-u3")));
    }

    @Test
    public void signInLookupsAndFieldUpdates() {
        UserInfoDBService info = bean(UserInfoDBService.class);
        User ad = user("u4-a", "ad.u4", "org-u4", "r4", 1, 1000);
        ad.setAdId("ad-u4");
        // u4-b is type 1 while u4-a keeps type 2, which the type-scoped lookups below rely on.
        User other = user("u4-b", "ad(u4)", "org-u4", "r4", 1, 2000);
        other.setType(1);
        info.createUserInfos(Arrays.asList(ad, other));

        // user names are matched whole, without reading them as patterns
        assertEquals("u4-a", info.queryUserInfoByUserNameOrEmail("AD.U4@mail.example", null).getUserId());
        // With type 1 the name finds u4-b, while u4-a's name returns null because u4-a is type 2.
        assertEquals("u4-b", info.queryUserInfoByUserNameOrEmail("ad(u4)", 1).getUserId());
        assertNull(info.queryUserInfoByUserNameOrEmail("ad.u4", 1));
        // This lookup is also scoped by org: the same name in an unknown org gives null, and case
        // is ignored.
        assertEquals("u4-b", info.queryUserByUserName("org-u4", 1, "AD(U4)").getUserId());
        assertNull(info.queryUserByUserName("org-none", 1, "ad(u4)"));
        // This form takes only the name, matched ignoring case.
        assertEquals("u4-a", info.queryUserByUsername("AD.u4").getUserId());
        // Narrowing to "type" still fills in the user id.
        assertEquals(Arrays.asList("u4-b"), ids(info.queryUserInfoParamsByIds(Arrays.asList("u4-b"), "type")));

        // The call is true when at least one of the AD ids belongs to a user (ad-none belongs to
        // none), and null for an empty list.
        assertTrue(info.queryByADIds(Arrays.asList("ad-u4", "ad-none")));
        assertNull(info.queryByADIds(Collections.emptyList()));

        info.modifyOpenIDById("u4-b", "https://id.example/u4", "sub-u4");
        info.modifyOpenIDById("u4-a", "", "sub-x");
        assertEquals("u4-b", info.queryUserInfoByOpenID("https://id.example/u4", "sub-u4").getUserId());
        // An empty URL in the lookup gives null.
        assertNull(info.queryUserInfoByOpenID("", "sub-u4"));

        // The assertion below records the outcomes: password set with isReset false, status 3, an
        // empty email that keeps the old address yet sets isEmailActivate true, and 77 stored as
        // verifyTokenTime alongside a null token.
        info.modifyPasswordById("u4-a", "pw2", null);
        info.modifyStatusById("u4-a", 3, null);
        info.modifyEmailById("u4-a", "", true);
        info.modifyVerifyTokenById("u4-a", null, 77L);
        User a = info.queryUserInfoById("u4-a");
        assertEquals(Arrays.asList("pw2", false, 3, "ad.u4@mail.example", true, 77L), Arrays.asList(a.getPassWord(),
                a.getIsReset(), a.getStatus(), a.getEmail(), a.getIsEmailActivate(), a.getVerifyTokenTime()));
        // A known id returns the user name; an unknown id returns an empty string, not null.
        assertEquals("ad.u4", info.queryUserNamefoById("u4-a"));
        assertEquals("", info.queryUserNamefoById("u4-none"));
    }

    @Test
    public void loginStateBranches() {
        UserDBService users = bean(UserDBService.class);
        UserExpand u = expand("u5-a");
        // Starting errorCount at 4 makes the reset to 0 after login visible.
        u.setErrorCount(4);
        users.createUsers(Arrays.asList(u, expand("u5-b"), expand("u5-c")));

        // The three calls differ in the second and fourth arguments. u5-a ends with the token only
        // as appToken, errorCount 0 and a lastLoginTime. u5-b gets it as both appToken and token,
        // with no login time. u5-c stores no token at all but gets an updateTime.
        users.modifyLoginStatusById("u5-a", 1, "tok-u5a", 2);
        users.modifyLoginStatusById("u5-b", 0, "tok-u5b", null);
        users.modifyLoginStatusById("u5-c", 2, "tok-u5c", 9);
        UserExpand a = users.queryUserById("u5-a");
        assertEquals(Arrays.asList("tok-u5a", null, 0), Arrays.asList(a.getAppToken(), a.getToken(), a.getErrorCount()));
        assertNotNull(a.getLastLoginTime());
        UserExpand b = users.queryUserById("u5-b");
        assertEquals(Arrays.asList("tok-u5b", "tok-u5b"), Arrays.asList(b.getAppToken(), b.getToken()));
        assertNull(b.getLastLoginTime());
        UserExpand c = users.queryUserById("u5-c");
        assertEquals(Arrays.asList(null, null), Arrays.asList(c.getAppToken(), c.getToken()));
        assertNotNull(c.getUpdateTime());

        // -1 clears errorCount to null, while a positive value is stored as given.
        users.modifyErrorCountById("u5-b", -1);
        assertNull(users.queryUserById("u5-b").getErrorCount());
        users.modifyErrorCountById("u5-b", 3);
        assertEquals(Integer.valueOf(3), users.queryUserById("u5-b").getErrorCount());

        // Argument 2 sets only the app token expiration and leaves tokenExpirationTime null.
        users.modifyExpirationById("u5-c", 2);
        c = users.queryUserById("u5-c");
        assertNotNull(c.getAppTokenExpirationTime());
        assertNull(c.getTokenExpirationTime());

        // updateUsers writes the changed object back, after which its new token is found by
        // queryByToken.
        c.setToken("tok-u5c2");
        users.updateUsers(Arrays.asList(c));
        assertEquals("u5-c", users.queryByToken("tok-u5c2").getUserId());
        // An empty id list yields null.
        assertNull(users.queryUserByIds(Collections.emptyList()));
    }
}
