/*
 * Seeds a fresh database with built-in records once the Spring bean has been created and injected.
 * Organizations, mail servers and users are each counted with an empty query, which matches every
 * document, and a default record is written only when that count is zero. Each of the three steps
 * is checked on its own, so a partly seeded database gets only the missing pieces. The default
 * mail server and the admin user's privilege entry both point at the same fixed organization id.
 * Writes go through the injected DB services, while the counts come straight from MongoTemplate.
 */
package com.drarano.dview8.database.base.cache.builtin;

import com.drarano.dview8.common.model.basic.MailServer;
import com.drarano.dview8.common.model.basic.Organization;
import com.drarano.dview8.common.model.user.DataAuthorityTree;
import com.drarano.dview8.common.model.user.User;
import com.drarano.dview8.database.service.settings.MailServerDBService;
import com.drarano.dview8.database.service.settings.OrganizationDBService;
import com.drarano.dview8.database.service.user.UserInfoDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * description: dview8内置数据导入组件
 */
@Component
public class DView8BuiltInDataImport {

    @Autowired
    private OrganizationDBService orgDBService;

    @Autowired
    private MailServerDBService mailServerDBService;

    @Autowired
    private UserInfoDBService userInfoDBService;

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Runs once during bean initialization, before the bean is handed to other components; if any
     * service call throws here, the bean is not created.
     */
    @PostConstruct
    public void startImportBuiltInData() {

        long count;
        // An empty Query has no criteria, so count returns the total number of documents in the
        // entity's collection.
        Query query = new Query();

        Organization organizationEntity = null;
        MailServer mailServer = null;

        //检测判断是否需要导入‘默认组织’
        count = mongoTemplate.count(query, Organization.class);
        if (count == 0) {
            organizationEntity = new Organization();//导入默认组织
            // The same id is reused for the mail server's orgId and for the admin privilege node,
            // so changing it here means changing it in all three places. Those later records use
            // this id even when this step is skipped because organizations already exist.
            organizationEntity.setOrgId("728be557-1711-4f0c-98f5-2e23a1848fa3");
            organizationEntity.setCountry("");
            organizationEntity.setName("");
            organizationEntity.setTimeZone("");
            organizationEntity.setCustomizeLogo("");
            organizationEntity.setCreateTime(new Date());
            organizationEntity.setUpdateTime(new Date());

            orgDBService.createOrganization(organizationEntity);

        }

        // Each check gets a fresh Query so that nothing from an earlier step carries over.
        query = new Query();
        //检测判断是否需要导入‘邮件服务器’
        count = mongoTemplate.count(query, MailServer.class);
        if (count == 0) {
            mailServer = new MailServer();
            mailServer.setMailServerId("a25efe46-afd0-434d-9519-0eab72419da6");
            mailServer.setServerName("smtp.163.com");
            mailServer.setAuthentication("SMTP");
            mailServer.setUserName("mailer@mail.example");
            mailServer.setPassword("<MAIL_PASSWORD>");
            mailServer.setPort(25);
            mailServer.setFromEmail("mailer@mail.example");
            mailServer.setFromName("D-View8");
            mailServer.setSecurityType("None");
            mailServer.setEncodingType("UTF-8");
            mailServer.setOrgId("728be557-1711-4f0c-98f5-2e23a1848fa3");
            mailServer.setCreateTime(new Date());
            mailServer.setUpdateTime(new Date());

            // Written only when no mail server exists at all, so an existing configuration is
            // never overwritten on restart.
            mailServerDBService.createMailServer(mailServer);

        }

        query = new Query();
        //检测判断是否需要导入‘内置用户’
        count = mongoTemplate.count(query, User.class);
        // Runs only when the user collection is completely empty; once any user exists, the admin
        // account is not recreated even if it was deleted.
        if (count == 0) {
            User user = new User();
            user.setUserName("admin");
            user.setPassWord("JErqyj3wptP8MuJTWtVfLL==");
            user.setEmail("admin@mail.example");
            user.setDescription("");
            user.setStatus(1);
            user.setCreateTime(new Date());
            user.setUpdateTime(new Date());
            user.setType(1);
            user.setAddress("");
            user.setPhone("");
            user.setNickname("Super Administrator");
            user.setLogo("");
            user.setIsReset(true);
            user.setLoginIp("172.18.192.201");
            user.setIsVerifyToken(true);
            user.setIsEmailActivate(true);

            //为内置用户设置默认组织下的内置角色权限
            List<DataAuthorityTree> privilege = new ArrayList<>();
            // One root privilege node, keyed by the default organization id and a fixed role id,
            // with an empty child list, links the admin to that organization's built-in role.
            DataAuthorityTree dataAuthorityTree = new DataAuthorityTree();
            dataAuthorityTree.setId("728be557-1711-4f0c-98f5-2e23a1848fa3");
            dataAuthorityTree.setRoleId("4c8396d1-439f-40a7-bf78-aabc1f207b4a");
            dataAuthorityTree.setChildren(new ArrayList<>());
            dataAuthorityTree.setName("");
            privilege.add(dataAuthorityTree);
            user.setPrivilege(privilege);
            /**
             * 进行数据导入
             */
            List<User> userInfos = new ArrayList<>();
            userInfos.add(user);
            // The user service accepts a list, so the single admin user is wrapped in a
            // one-element list.
            userInfoDBService.createUserInfos(userInfos);
        }
    }
}
