/*
 * Configures Spring Data MongoDB: it builds the MongoClient from injected properties, names the
 * database, and stops the mapping converter from storing type information. When replication URLs
 * are set, mongoClient first tries a replica-set client and keeps it only if a probe read
 * succeeds. Otherwise it falls back to a single server, with or without credentials. The chosen
 * client is also kept in the static mClient, which mongoDBLogRotate uses to reach the standalone
 * server. When replication URLs are configured, mongoDBLogRotate instead connects to each listed
 * member directly.
 */
package com.drarano.dview8.database.base.persistence.mongodb.config;

import com.drarano.dview8.common.utils.AESUtils;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.common.utils.Utils;
import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ReadPreference;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.config.AbstractMongoConfiguration;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.core.convert.DefaultMongoTypeMapper;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.query.Query;

/**
 * Mongo Configuration
 */
@Configuration
public class MongoConfig extends AbstractMongoConfiguration{

    private static final Logger log = LoggerFactory.getLogger(MongoConfig.class);

    /**
     * Each property defaults to null when missing, through the #{null} expression. mongoClient
     * holds a server address string such as db1:27017, not a client object.
     */
    @Value("${db.mongodb.server.ipAddress:#{null}}")
    private String        mongoClient       = null;

    @Value("${db.mongodb.server.databaseName:#{null}}")
    private String        databaseName = null;

    @Value("${db.mongodb.server.userName:#{null}}")
    private String        userName      = null;

    @Value("${db.mongodb.server.password:#{null}}")
    private String        password     = null;

    //mongodb Replication urls
    @Value("${mongodb.replication.url:#{null}}")
    private String        replicationUrls     = null;

    //mongodb readMode
    @Value("${mongodb.replication.readMode:#{null}}")
    private String        redMode     = null;

    /**
     * Has no default, so startup fails if sysInfo.name is not defined.
     */
    @Value("${sysInfo.name}")
    private String serverName;

    /**
     * Set by each mongoClient call to the client it returns. mongoDBLogRotate reads its address
     * and credentials when no replication URLs are configured.
     */
    private static MongoClient mClient = null;

    @Override
    public MongoClient mongoClient() {

        //解密
        password = AESUtils.decryptCbcMode(password,null,null);

        // The replica path wins only when getReplicationClient returns a client, which needs at
        // least one valid member and a non-empty probe read. Otherwise control falls through to
        // the standalone branches.
        if(!Utils.isEmpty(replicationUrls)){
            MongoClient mc = getReplicationClient();
            if(mc!=null){
            	log.info("----------- The {} server use Replication none-Authentication Mode connected to MongoDB--- Url:({}),dbName:{}", serverName, replicationUrls, databaseName);
                mClient = mc;
                return mc;
            }
        }

        MongoClientOptions.Builder buide = getMongoClientOptions();
        MongoClientOptions clientOptions = buide.build();

        // Credentials are used only when both user name and password are non-empty, and they are
        // created against databaseName as the authentication database.
        if(!Utils.isEmpty(userName)&&!Utils.isEmpty(password)){

        	log.info("----------- The {} server use Standalone Authentication Mode connected to MongoDB--- Url:({}),dbName:{}", serverName, replicationUrls, databaseName);

            // Example: db1:27017 splits into [db1, 27017] and gets a credentialed client. An
            // address without exactly one colon skips the credential and connects with the raw
            // string and options only. A non-numeric port makes parseInt throw out of this method.
            String[] array = mongoClient.split(":");
            if(array!=null&&array.length==2){
                MongoCredential credential = MongoCredential.createCredential(userName,
                        databaseName, password.toCharArray());
                MongoClient client = new MongoClient(new ServerAddress(array[0],Integer.parseInt(array[1])),credential,clientOptions);
                mClient = client;
                return client;
            }
            mClient = new MongoClient(mongoClient,clientOptions);
            return mClient;
        }

        log.info("----------- The {} server use Standalone none-Authentication Mode connected to MongoDB--- Url:({}),dbName:{}", serverName, replicationUrls, databaseName);
        // Neither the replica path nor credentials apply, so this connects to the raw address
        // string.
        mClient = new MongoClient(mongoClient,clientOptions);
        return mClient;
    }

    /**
     * 设置数据库名定义
     */
    @Override
    protected String getDatabaseName() {
        return databaseName;
    }


    /**
     * 去除数据库的_class字段
     */
    @Bean
    @Override
    public MappingMongoConverter mappingMongoConverter() throws Exception {

        // Starting from the parent's converter keeps its mapping context and conversions; only the
        // type mapper is swapped. A null type key means reads rely on declared property types
        // alone.
        MappingMongoConverter mmc = super.mappingMongoConverter();
        mmc.setTypeMapper(new DefaultMongoTypeMapper(null));

        return mmc;
    }


    //----------------------------------

    private MongoClientOptions.Builder getMongoClientOptions(){

        // Both connection paths share this default builder, so options added here reach replica
        // and standalone clients alike.
        MongoClientOptions.Builder buide = new MongoClientOptions.Builder();

        return buide;
    }

    private MongoClient getReplicationClient(){

        if(Utils.isEmpty(replicationUrls)){
            return null;
        }

        // Entries are comma-separated ip:port pairs and are not trimmed here, unlike in
        // mongoDBLogRotate. An entry is skipped when it lacks a colon, when its port is not a
        // number in 1..65535, or when IpUtils rejects the host part.
        String[] urlArray = replicationUrls.split(",");
        if(urlArray==null){
            return null;
        }

        int length = urlArray.length;
        List<ServerAddress> addresses= new ArrayList<>();
        for(int i=0;i<length;i++){
            String url = urlArray[i];
            String[] ipPort = url.split(":");
            if(ipPort==null || ipPort.length<2){
                continue;
            }

            String ip = ipPort[0];
            int port=0;
            try {
                port = Integer.parseInt(ipPort[1]);
            } catch (Exception e) {
                continue;
            }

            if(port<1 || port> 65535){
                continue;
            }

            if(! IpUtils.isIPAddress(ip)){
                continue;
            }

            ServerAddress address = new ServerAddress(ip, port);

            addresses.add(address);
        }

        if(Utils.isEmpty(addresses)){
            return null;
        }

        // Maps readMode to a read preference. Null or any unlisted value, e.g. secondaryOnly,
        // falls back to primaryPreferred.
        ReadPreference preference = null ;
        if("primary".equals(redMode)){
            preference=ReadPreference.primary();
        }else if("secondaryPreferred".equals(redMode)){
            preference=ReadPreference.secondaryPreferred();
        }else if("secondary".equals(redMode)){
            preference=ReadPreference.secondary();
        }else if("nearest".equals(redMode)){
            preference=ReadPreference.nearest();
        }else {
            preference=ReadPreference.primaryPreferred();
        }

        MongoClientOptions.Builder buide = getMongoClientOptions();
        MongoClientOptions options = buide.readPreference(preference).build();

        MongoClient client = new MongoClient(addresses, options);

        //测试 客户端连通性是否正常
        try {
            // Probes the new client by reading at most one document from DView8_User. An empty
            // collection or any exception yields null, so mongoClient falls back to the standalone
            // path.
            SimpleMongoDbFactory simpleMongoDbFactory =
                    new SimpleMongoDbFactory(client, databaseName);
            MongoTemplate mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
            Query query = new Query().limit(1);
            List<Object> data = mongoTemplate.find(query, Object.class, "DView8_User");

            if(Utils.isEmpty(data)){
                return null;
            }

            log.info("Replica probe read {} document(s) from DView8_User", data.size());
            return client;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Asks mongod to rotate its log file through the admin logRotate command. Errors are logged
     * and not rethrown, and the finally block closes the last client opened.
     */
    public void mongoDBLogRotate(){

        MongoClient mongoClient = null;
        try {
            // Each valid member gets its own client, built from the trimmed entry without
            // credentials. The previous member's client is closed before the next one opens. An
            // exception on one member leaves the loop, so later members are not rotated.
            if(!Utils.isEmpty(replicationUrls)){

                String[] urlArray = replicationUrls.split(",");
                for (String string : urlArray) {
                    String[] ipPort = string.trim().split(":");
                    if (ipPort == null || ipPort.length < 2) {
                        continue;
                    }

                    String ip = ipPort[0];
                    int port = 0;
                    try {
                        port = Integer.parseInt(ipPort[1]);
                    } catch (Exception e) {
                        continue;
                    }

                    if (port < 1 || port > 65535) {
                        continue;
                    }

                    if (!IpUtils.isIPAddress(ip)) {
                        continue;
                    }

                    // close the client opened for the previous member
                    if (mongoClient != null) {
                        mongoClient.close();
                        mongoClient = null;
                    }

                    mongoClient = new MongoClient(string.trim());

                    if (mongoClient != null) {
                        MongoDatabase db = mongoClient.getDatabase("admin");
                        BasicDBObject dbObject = new BasicDBObject();
                        dbObject.append("logRotate", 1);
                        Document document = db.runCommand(dbObject);
                        log.info("----------- mongoDB LogRotate--- result:{}", document);
                    }
                }

            } else if (mClient != null) {
                // Opens a separate client with the cached client's address and credentials, so
                // closing it in finally leaves mClient open. Nothing runs when mClient is still
                // null.
                mongoClient = new MongoClient(mClient.getAddress(), mClient.getCredentialsList());
                MongoDatabase db = mongoClient.getDatabase("admin");
                BasicDBObject dbObject = new BasicDBObject();
                dbObject.append("logRotate", 1);
                Document document = db.runCommand(dbObject);

                log.info("----------- mongoDB LogRotate--- result:{}", document);
            }
        }catch (Exception e){
            log.error("mongoDB logRotate error,{}", Utils.getErrorMsg(e));
        }finally {
            if(mongoClient!=null){
                mongoClient.close();
            }
        }
    }

}
