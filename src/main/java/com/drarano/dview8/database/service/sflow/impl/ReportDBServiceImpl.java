/*
 * Spring service over ReportPersistence for stored report records, and most of its methods forward
 * calls directly. Its one piece of logic, handleUserExpiredReport, compares a user's report count
 * with a limit that depends on role level. It counts the user's reports and takes the level from
 * the argument, or else from the user's first privilege through UserInfoDBService and
 * RoleDBService. It then calls updateExpiredReport with the limit for that level.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.model.report.Report;
import com.drarano.dview8.common.model.user.DataAuthorityTree;
import com.drarano.dview8.common.model.user.Role;
import com.drarano.dview8.common.model.user.User;
import com.drarano.dview8.database.repository.sflow.ReportPersistence;
import com.drarano.dview8.database.service.sflow.ReportDBService;
import com.drarano.dview8.database.service.user.RoleDBService;
import com.drarano.dview8.database.service.user.UserInfoDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportDBServiceImpl implements ReportDBService {
    @Autowired
    private ReportPersistence reportPersistence;
    @Autowired
    private UserInfoDBService userInfoDBService;
    @Autowired
    private RoleDBService roleDBService;

    @Override
    public void createReports(List<Report> inputs) {
        reportPersistence.createReports(inputs);
    }

    @Override
    public List<Report> queryAllReportById(String generatorId) {
        // A null generator id yields null rather than an empty list, so callers must null-check
        // the result.
        if (generatorId == null) {
            return null;
        }
        return reportPersistence.queryAllReportById(generatorId);
    }

    @Override
    public List<Report> queryAllReports() {
        return reportPersistence.queryAllReports();
    }

    @Override
    public void removeReport(List<String> reportIds) {
        reportPersistence.removeReport(reportIds);
    }

    @Override
    public Report queryReportById(String reportId) {
        return reportPersistence.queryReportById(reportId);
    }

    @Override
    public void removeReportsByGeneratorId(List<String> ids) {
        reportPersistence.removeReportsByGeneratorId(ids);
    }

    @Override
    public Report queryReportByName(String name) {
        return reportPersistence.queryReportByName(name);
    }

    @Override
    public void updateReports(List<Report> reports) {
        reportPersistence.updateReports(reports);
    }

    @Override
    public void removeMigrationData() {
        reportPersistence.removeMigrationData();
    }

    @Override
    public long queryCountReportFile(String userName) {
        return reportPersistence.queryCountReportFile(userName);
    }

    @Override
    public void updateExpiredReport(String userName, int count) {
        reportPersistence.updateExpiredReport(userName, count);
    }

    @Override
    public List<Report> queryAllReportParamById(List<String> generatorIds, String... fields) {
        return reportPersistence.queryAllReportParamById(generatorIds, fields);
    }

    @Override
    public long queryAllReportCountByIds(List<String> generatorIds, String creator) {
        return reportPersistence.queryAllReportCountByIds(generatorIds, creator);
    }

    @Override
    public void handleUserExpiredReport(String creator, Integer roleLevel) {
        // Counting comes first, so a user with 99 or fewer reports returns before any user or role
        // lookup is made.
        long reportCount = reportPersistence.queryCountReportFile(creator);
        if (reportCount <= 99) {
            return;
        }
        int level = 1;
        // Without a supplied level, the level is read from the store. The user is loaded with only
        // the privilege.roleId field, and the role id of the first privilege entry selects the
        // Role whose level is used, so the user must have at least one privilege.
        if (roleLevel == null) {
            final User userRole = this.userInfoDBService.queryUserByUsername(creator, "privilege.roleId");
            Role role = this.roleDBService.queryById(((DataAuthorityTree) userRole.getPrivilege().get(0)).getRoleId());
            level = role.getLevel();
        } else {
            level = roleLevel;
        }
        // Levels 1 and 2 share a limit of 499, level 3 gets 199 and level 4 gets 99; any other
        // level causes no update. For example, level 3 with 250 reports calls
        // updateExpiredReport(creator, 199), while level 1 with 250 reports stays under 499 and
        // does nothing.
        if (level == 2 || level == 1) {
            if (reportCount > 499) {
                reportPersistence.updateExpiredReport(creator, 499);
            }
        }
        if (level == 3) {
            if (reportCount > 199) {
                reportPersistence.updateExpiredReport(creator, 199);
            }
        }
        if (level == 4) {
            if (reportCount > 99) {
                reportPersistence.updateExpiredReport(creator, 99);
            }
        }
    }

    @Override
    public void removeReportsByUserNames(final List<String> userNames) {
        this.reportPersistence.removeReportsByUserNames(userNames);
    }
}
