/*
 * Reads and inspects MongoDB data for a migration: it tests connections, counts documents, reads
 * whole collections, pages through them, runs condition and grouping queries, opens GridFS files
 * and adds single-field indexes. Methods that take MongoURIParamsV2 get a MongoTemplate from
 * Dv7MongodbClient.getInstance and never close it here. Methods that take MongoClientParams or
 * loose host, port and credential strings build their own MongoClient per call and close it in a
 * finally block. Paged reads treat pageNo as 1-based and change a pageNo or pageSize of zero or
 * less to 1 and 10. The class keeps no mutable state between calls.
 */
package com.drarano.dview8.database.repository.migration.mongodb;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.basic.QueryParam;
import com.drarano.dview8.common.model.migration.MongoClientParams;
import com.drarano.dview8.common.model.migration.MongoURIParams;
import com.drarano.dview8.common.model.migration.MongoURIParamsV2;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.client.Dv7MongodbClient;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.migration.Dv7DataMovePersistence;
import com.mongodb.AuthenticationMechanism;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoClientURI;
import com.mongodb.MongoCredential;
import com.mongodb.ReadPreference;
import com.mongodb.ServerAddress;
import com.mongodb.client.FindIterable;
import com.mongodb.client.ListIndexesIterable;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoIterable;
import com.mongodb.client.gridfs.GridFSBuckets;
import com.mongodb.client.gridfs.GridFSDownloadStream;
import com.mongodb.client.model.IndexModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.gridfs.GridFsResource;
import org.springframework.stereotype.Component;

/**
 * Spring component that implements the Dv7DataMovePersistence contract on top of the
 * DViewPersistenceMongoDB base. Every method builds its query from its arguments alone, so calls
 * do not depend on each other's order.
 */
@Component
public class Dv7DataMoveMongoDB extends DViewPersistenceMongoDB<Object, String> implements Dv7DataMovePersistence {
    /**
     * Used only to log the exception swallowed in selectAllDBCursorByPageTest.
     */
    private static final Logger log = LoggerFactory.getLogger(Dv7DataMoveMongoDB.class);


    /**
     * Builds a connection string from the V2 parameters and joins it with a client options builder
     * that holds the two timeouts. testConnection uses it, so both see the same URI rules.
     */
    @Override
    public MongoClientURI createMongoClientURI(
            MongoURIParamsV2 mongoURIParams) {

        String ip = mongoURIParams.getIp();
        int port = mongoURIParams.getPort();
        String username = mongoURIParams.getUsername();
        String password = mongoURIParams.getPassword();
        String authMechanism = mongoURIParams.getAuthMechanism();
        String authSource = mongoURIParams.getAuthSource();
        String targetSource = mongoURIParams.getTargetSource();

        int connectTimeout = mongoURIParams.getConnectTimeout();
        int selectionTimeout = mongoURIParams.getSelectionTimeout();

        // A timeout of zero or less means "not set" and becomes 10000 ms. The selection timeout
        // below follows the same rule.
        if (connectTimeout <= 0) {
            connectTimeout = 10000;
        }

        if (selectionTimeout <= 0) {
            selectionTimeout = 10000;
        }

        StringBuilder mongoURI = new StringBuilder();
        mongoURI.append("mongodb://");

        // User info is left out only when username and password are both empty. If either one is
        // set, both go through Dv7MongodbClient.encodeUriPart and are written before "@".
        if (Utils.isEmpty(username) && Utils.isEmpty(password)) {
            mongoURI.append(ip).append(":").append(port);
        } else {
            mongoURI.append(Dv7MongodbClient.encodeUriPart(username)).append(":").append(Dv7MongodbClient.encodeUriPart(password)).append("@").append(ip).append(":").append(port);
        }

        mongoURI.append("/");

        if (!Utils.isEmpty(targetSource)) {
            mongoURI.append(targetSource);
        }

        // A query string is opened when either auth field is present. authSource "admin" with
        // authMechanism "SCRAM-SHA-1" adds "?authSource=admin&authMechanism=SCRAM-SHA-1".
        if (!Utils.isEmpty(authMechanism) || !Utils.isEmpty(authSource)) {
            mongoURI.append("?");

            if (!Utils.isEmpty(authSource)) {
                mongoURI.append("authSource").append("=").append(authSource);
            }

            // A mechanism of "None", in any letter case, is never written. If it is the only auth
            // field given, the string ends in a bare "?".
            if (
                    !Utils.isEmpty(authMechanism) &&
                            !authMechanism.equalsIgnoreCase("None")
            ) {
                // The separator is written only when authSource already sits after the "?".
                if (!Utils.isEmpty(authSource)) {
                    mongoURI.append("&");
                }
                mongoURI.append("authMechanism").append("=").append(authMechanism);
            }
        }

        // The timeouts go through the builder and not the query string.
        MongoClientOptions.Builder build = new MongoClientOptions.Builder();
        build.connectTimeout(connectTimeout);
        build.serverSelectionTimeout(selectionTimeout);

        MongoClientURI mongoClientURI = new MongoClientURI(
                mongoURI.toString(),
                build
        );

        return mongoClientURI;
    }

    /**
     * Returns true only if a fresh client built from createMongoClientURI can list database names.
     * Any exception on the way gives false, and the client is closed in every case.
     */
    @Override
    public boolean testConnection(MongoURIParamsV2 mongoURIParams) {

        boolean isValid = false;

        MongoClientURI mongoClientURI = createMongoClientURI(mongoURIParams);

        MongoClient mongoClient = new MongoClient(mongoClientURI);
        try {
            MongoIterable<String> names = mongoClient.listDatabaseNames();
            // listDatabaseNames is lazy and does not reach the server until it is iterated.
            // Calling first() forces the round trip, so an unreachable server or a rejected login
            // throws here.
            names.first();
            isValid = true;
        } catch (Exception e) {
            isValid = false;
        } finally {
            if (mongoClient != null) {
                mongoClient.close();
            }
        }

        return isValid;
    }

    /**
     * An empty Query has no filter, so this counts every document in the collection.
     */
    @Override
    public long count(
            MongoURIParamsV2 mongoURIParams,
            String collectionName) {

        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        Query query = new Query();

        long count = mongoTemplate.count(query, collectionName);
        return count;
    }

    /**
     * Returns one page of the collection in whatever order the server returns it, since no sort is
     * set.
     */
    @Override
    public List<Document> selectByPage(
            MongoURIParamsV2 mongoURIParams,
            String collectionName,
            long pageNo,
            long pageSize) {

        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        Query query = new Query();

        // Input that is out of range is corrected and never rejected. For example, pageNo 0 and
        // pageSize -5 read the first 10 documents.
        if (pageNo <= 0) {
            pageNo = 1;
        }

        if (pageSize <= 0) {
            pageSize = 10;
        }

        // PageRequest is 0-based, so pageNo 3 with pageSize 20 skips 40 documents and returns up
        // to 20. The long arguments are narrowed to int first.
        query.with(PageRequest.of((int) pageNo - 1, (int) pageSize));

        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);

        return data;
    }

    /**
     * Keyset-style paging. Instead of skipping documents, each call returns documents whose _id is
     * greater than lastId, and the caller passes the last _id it saw on the next call.
     */
    @Override
    public List<Document> selectFastByPage(MongoURIParamsV2 mongoURIParams,
                                           String collectionName,
                                           long pageNo, long pageSize, String lastId) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        Query query = new Query();

        if (pageSize <= 0) {
            pageSize = 10;
        }

        // A null lastId means the first page, with no _id filter.
        if (lastId != null) {
            query.addCriteria(Criteria.where("_id").gt(lastId));
        }

        // Only the page size limits the result; no skip is applied.
        query.limit((int) pageSize);

        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);

        return data;
    }

    /**
     * Loads the whole collection into memory as a List, so the result size grows with the
     * collection.
     */
    @Override
    public List<Document> selectAll(
            MongoURIParamsV2 mongoURIParams,
            String collectionName) {

        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        Query query = new Query();

        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);

        return data;
    }

    /**
     * Checks the MongoClientParams-style source. It returns true only when the server lists a
     * database with the exact name in the literal below. The URI is built here, not by
     * createMongoClientURI.
     */
    @Override
    public boolean check(MongoURIParams mongoURIParams) {
        boolean isValid = false;

        String ip = mongoURIParams.getIp();
        int port = mongoURIParams.getPort();
        String username = mongoURIParams.getUsername();
        String password = mongoURIParams.getPassword();
        String database = mongoURIParams.getDatabase();

        Map<String, String> options = mongoURIParams.getOptions();

        StringBuilder mongoURI = new StringBuilder();
        mongoURI.append("mongodb://");

        // Same user-info rule as createMongoClientURI: credentials are written unless both
        // username and password are empty.
        if (Utils.isEmpty(username) && Utils.isEmpty(password)) {
            mongoURI.append(ip).append(":").append(port);
        } else {
            mongoURI.append(Dv7MongodbClient.encodeUriPart(username)).append(":").append(Dv7MongodbClient.encodeUriPart(password)).append("@").append(ip).append(":").append(port);
        }

        // The path segment is added only when a database is given. Without one, no slash follows
        // the port.
        if (!Utils.isEmpty(database)) {
            mongoURI.append("/").append(database);
        }

        // Each option becomes key=value joined by "&", in the map's iteration order. For example,
        // {ssl=true, replicaSet=rs0} becomes "?ssl=true&replicaSet=rs0". Keys and values are
        // written as they are.
        if (!Utils.isEmpty(options)) {
            StringJoiner stringJoiner = new StringJoiner("&");
            mongoURI.append("?");

            for (Map.Entry<String, String> entry : options.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                stringJoiner.add(key + "=" + value);
            }

            mongoURI.append(stringJoiner.toString());
        }

        MongoClientOptions.Builder build = new MongoClientOptions.Builder();
        // This check uses fixed 5000 ms connect and server-selection timeouts instead of the 10000
        // ms defaults used by createMongoClientURI.
        build.connectTimeout(5000);
        build.serverSelectionTimeout(5000);

        MongoClientURI mongoClientURI = new MongoClientURI(
                mongoURI.toString(),
                build
        );

        MongoClient mongoClient = new MongoClient(mongoClientURI);
        try {
            MongoIterable<String> names = mongoClient.listDatabaseNames();
            // Every listed name is compared and the match is case-sensitive. An exception while
            // listing, such as a failed login, gives false.
            for (final String name : names) {
                if ("DView7".equals(name)) {
                    isValid = true;
                }
            }
        } catch (Exception e) {
            isValid = false;
        } finally {
            if (mongoClient != null) {
                mongoClient.close();
            }
        }

        return isValid;
    }

    /**
     * Counts all documents in the table named by the params, using a client created for this call
     * only.
     */
    @Override
    public long count(MongoClientParams mongoClientParams) {
        String ip = mongoClientParams.getIp();
        int port = mongoClientParams.getPort();
        String userName = mongoClientParams.getUsername();
        String password = mongoClientParams.getPassword();
        String dbName = mongoClientParams.getDatabase();
        String authDbName = mongoClientParams.getAuthDatabase();
        String tableName = mongoClientParams.getTableName();
        String authentication = mongoClientParams.getAuthentication();

        SimpleMongoDbFactory simpleMongoDbFactory = null;
        MongoClient mongoClient = null;
        // Credentials are used only when username and password are both non-empty. This is
        // stricter than the URI builders, which need only one of them.
        if (!Utils.isEmpty(userName) && !Utils.isEmpty(password)) {
            MongoCredential credential = createMongoCredential(userName, password,
                    authDbName, authentication);
            // Only the authenticated branch sets secondaryPreferred, which lets reads go to a
            // secondary member when one is available.
            MongoClientOptions clientOptions = new MongoClientOptions.Builder()
                    .readPreference(ReadPreference.secondaryPreferred()).build();
            mongoClient = new MongoClient(new ServerAddress(ip, port), credential, clientOptions);
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        } else {
            // The host-and-port client keeps the driver's default read preference and sends no
            // credentials.
            mongoClient = new MongoClient(ip, port);
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        }

        MongoTemplate mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
        Query query = new Query();
        long count;
        // The client is closed even when the count throws, so each call leaves no open connection
        // behind.
        try {
            count = mongoTemplate.count(query, tableName);
        } finally {
            mongoClient.close();
        }
        return count;
    }

    /**
     * Paged read over a per-call client. The paging rules are the same as selectByPage: 1-based
     * pageNo, defaults of 1 and 10, and no sort.
     */
    @Override
    public List<Document> selectPageByTableName(MongoClientParams mongoClientParams, long pageNo, long pageSize) {
        String ip = mongoClientParams.getIp();
        int port = mongoClientParams.getPort();
        String userName = mongoClientParams.getUsername();
        String password = mongoClientParams.getPassword();
        String dbName = mongoClientParams.getDatabase();
        String authDbName = mongoClientParams.getAuthDatabase();
        String tableName = mongoClientParams.getTableName();
        String authentication = mongoClientParams.getAuthentication();

        SimpleMongoDbFactory simpleMongoDbFactory = null;
        MongoClient mongoClient = null;
        if (!Utils.isEmpty(userName) && !Utils.isEmpty(password)) {
            MongoCredential credential = createMongoCredential(userName, password,
                    authDbName, authentication);

            MongoClientOptions clientOptions = new MongoClientOptions.Builder()
                    .readPreference(ReadPreference.secondaryPreferred()).build();
            mongoClient = new MongoClient(new ServerAddress(ip, port), credential, clientOptions);
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        } else {
            mongoClient = new MongoClient(ip, port);
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        }
        MongoTemplate mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
        Query query = new Query();
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0) {
            pageSize = 10;
        }
        query.with(PageRequest.of((int) pageNo - 1, (int) pageSize));

        List<Document> data;
        // The find runs inside try so that the per-call client is closed whether it succeeds or
        // throws.
        try {
            data = mongoTemplate.find(query, Document.class, tableName);
        } finally {
            mongoClient.close();
        }
        return data;
    }

    /**
     * Reads the whole collection through a per-call client built from loose string arguments.
     */
    @Override
    public List<Document> selectAllByTableName(String ip, String port, String userName, String password,
                                                String dbName, String tableName, String authDbName) {
        SimpleMongoDbFactory simpleMongoDbFactory = null;
        MongoClient mongoClient = null;
        if (!Utils.isEmpty(userName) && !Utils.isEmpty(password)) {
            // createCredential leaves the mechanism for the driver to negotiate, so no
            // authentication name is taken here. The port string must parse as an int, or
            // Integer.parseInt throws NumberFormatException before any client exists.
            MongoCredential credential = MongoCredential.createCredential(userName, authDbName, password.toCharArray());

            MongoClientOptions clientOptions = new MongoClientOptions.Builder()
                    .readPreference(ReadPreference.secondaryPreferred()).build();
            mongoClient = new MongoClient(new ServerAddress(ip, Integer.parseInt(port)), credential, clientOptions);
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        } else {
            // Without full credentials the client connects anonymously with default options.
            mongoClient = new MongoClient(ip, Integer.parseInt(port));
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        }
        MongoTemplate mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
        Query query = new Query();

        List<Document> data;
        try {
            data = mongoTemplate.find(query, Document.class, tableName);
        } finally {
            mongoClient.close();
        }
        return data;
    }

    /**
     * Counts all documents using the string-argument connection rules: port parsed as an int, a
     * negotiated mechanism, and secondaryPreferred only when authenticated.
     */
    @Override
    public long count(String ip, String port, String userName, String password,
                      String dbName, String tableName, String authDbName) {
        SimpleMongoDbFactory simpleMongoDbFactory = null;
        MongoClient mongoClient = null;
        if (!Utils.isEmpty(userName) && !Utils.isEmpty(password)) {
            MongoCredential credential = MongoCredential.createCredential(userName, authDbName, password.toCharArray());
            MongoClientOptions clientOptions = new MongoClientOptions.Builder()
                    .readPreference(ReadPreference.secondaryPreferred()).build();
            mongoClient = new MongoClient(new ServerAddress(ip, Integer.parseInt(port)), credential, clientOptions);
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        } else {
            mongoClient = new MongoClient(ip, Integer.parseInt(port));
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        }

        MongoTemplate mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
        Query query = new Query();
        long count;
        try {
            count = mongoTemplate.count(query, tableName);
        } finally {
            mongoClient.close();
        }
        return count;
    }

    /**
     * Paged read with the string-argument connection rules and the same 1-based paging defaults as
     * the other paged reads.
     */
    @Override
    public List<Document> selectPageByTableName(String ip, String port, String userName, String password,
                                                String dbName, String tableName, String authDbName,
                                                long pageNo, long pageSize) {

        SimpleMongoDbFactory simpleMongoDbFactory = null;
        MongoClient mongoClient = null;
        if (!Utils.isEmpty(userName) && !Utils.isEmpty(password)) {
            MongoCredential credential = MongoCredential.createCredential(userName, authDbName, password.toCharArray());
            MongoClientOptions clientOptions = new MongoClientOptions.Builder()
                    .readPreference(ReadPreference.secondaryPreferred()).build();
            mongoClient = new MongoClient(new ServerAddress(ip, Integer.parseInt(port)), credential, clientOptions);
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        } else {
            mongoClient = new MongoClient(ip, Integer.parseInt(port));
            simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClient, dbName);
        }
        MongoTemplate mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
        Query query = new Query();
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0) {
            pageSize = 10;
        }
        // pageNo 2 with pageSize 50 skips 50 documents and returns up to 50.
        query.with(PageRequest.of((int) pageNo - 1, (int) pageSize));

        List<Document> data;
        try {
            data = mongoTemplate.find(query, Document.class, tableName);
        } finally {
            mongoClient.close();
        }
        return data;
    }

    /**
     * Reads every document that matches an optional filter map. Each recognised key becomes one
     * criterion on a document field, criteria are combined with AND, and unknown keys are ignored.
     */
    @Override
    public List<Document> selectAll(MongoURIParamsV2 mongoURIParams, String collectionName, Map<String, Object> queryMap) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
        Query query = new Query();

        if (!Utils.isEmpty(queryMap)) {
            // The "hidden" value is cast to Boolean, so a value of another type throws
            // ClassCastException. Hidden must then equal that value.
            if (queryMap.get("hidden") != null) {
                query.addCriteria(Criteria.where("Hidden").is((Boolean) queryMap.get("hidden")));
            }

            // taskIDs, taskIds and tskIds are separate keys that filter separate fields: TaskID,
            // TaskId and TskId. Each list value becomes an $in match, and its value is cast to
            // List.
            if (queryMap.get("taskIDs") != null) {
                query.addCriteria(Criteria.where("TaskID").in((List) queryMap.get("taskIDs")));
            }

            if (queryMap.get("taskIds") != null) {
                query.addCriteria(Criteria.where("TaskId").in((List) queryMap.get("taskIds")));
            }

            if (queryMap.get("tskIds") != null) {
                query.addCriteria(Criteria.where("TskId").in((List) queryMap.get("tskIds")));
            }

            if (queryMap.get("fileNames") != null) {
                query.addCriteria(Criteria.where("FileName").in((List) queryMap.get("fileNames")));
            }

            if (queryMap.get("deviceIds") != null) {
                query.addCriteria(Criteria.where("DevId").in((List) queryMap.get("deviceIds")));
            }

            if (queryMap.get("fileIds") != null) {
                query.addCriteria(Criteria.where("FileId").in((List) queryMap.get("fileIds")));
            }
        }

        // If the map is null or empty, the query has no filter and the whole collection is
        // returned.
        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);
        return data;
    }

    /**
     * Paged read with an optional filter on Hidden, an exclusion on State and an optional
     * multi-field sort, all taken from queryMap.
     */
    @Override
    public List<Document> selectByPage(MongoURIParamsV2 mongoURIParams, String collectionName, int pageNo, int pageSize,
                                       Map<String, Object> queryMap) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        Query query = new Query();

        if (pageNo <= 0) {
            pageNo = 1;
        }

        if (pageSize <= 0) {
            pageSize = 10;
        }

        // pageNo and pageSize are ints here, so no narrowing happens. pageNo 1 starts at the first
        // document.
        query.with(PageRequest.of(pageNo - 1, pageSize));

        if (!Utils.isEmpty(queryMap)) {
            if (queryMap.get("hidden") != null) {
                query.addCriteria(Criteria.where("Hidden").is((Boolean) queryMap.get("hidden")));
            }

            // The key is spelled "ingoreState" and its value is cast to Integer. Documents whose
            // State equals that value are left out.
            if (queryMap.get("ingoreState") != null) {
                query.addCriteria(Criteria.where("State").ne((Integer) queryMap.get("ingoreState")));
            }
        }

        // queryMap.get("sorts") must be a Map from field name to direction. The orders are added
        // in that map's iteration order, which decides which field sorts first.
        if (queryMap != null && queryMap.get("sorts") != null) {
            List<Sort.Order> orderList = new ArrayList<>();
            Map<String, String> sorts = (Map<String, String>) queryMap.get("sorts");
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();

                // Only "ASC", in any letter case, sorts ascending. Any other value, including
                // null, sorts descending.
                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                } else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }

                orderList.add(order);
            }

            // The sort is added after the page request, and both apply to the same find.
            query.with(Sort.by(orderList));
        }

        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);

        return data;
    }

    /**
     * Of the filter keys, only "hidden" affects this count.
     */
    @Override
    public long count(MongoURIParamsV2 mongoURIParams, String collectionName, Map<String, Object> queryMap) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
        Query query = new Query();

        if (!Utils.isEmpty(queryMap) && queryMap.get("hidden") != null) {
            query.addCriteria(Criteria.where("Hidden").is((Boolean) queryMap.get("hidden")));
        }

        long count = mongoTemplate.count(query, collectionName);
        return count;
    }

    /**
     * Fetches documents whose _id is in ids, using the raw driver collection behind the template.
     */
    @Override
    public List<Document> selectByIds(MongoURIParamsV2 mongoURIParams, String collectionName, List<String> ids) {
        List<Document> data = Lists.newArrayList();
        // A null or empty id list returns an empty list without touching the database.
        if (Utils.isEmpty(ids)) {
            return data;
        }

        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        // The ids are sent as strings, so they match only documents whose _id is stored as that
        // same string.
        BasicDBObject queryObject = new BasicDBObject("_id", new BasicDBObject("$in", ids));
        FindIterable<Document> documents = mongoTemplate.getDb().getCollection(collectionName).find(queryObject);
        MongoCursor<Document> mongoCursor = documents.iterator();
        while (mongoCursor.hasNext()) {
            Document result = mongoCursor.next();
            data.add(result);
        }

        return data;
    }


    /**
     * Opens a stored file by name in the database's default GridFS bucket, "fs". It returns a
     * Spring resource that wraps the open download stream, which the caller then reads and closes.
     */
    @Override
    public GridFsResource queryFileByName(String fileName, MongoURIParamsV2 mongoURIParams) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        // Opening by name selects the newest revision when several files share that name.
        GridFSDownloadStream inputStream = GridFSBuckets.create(mongoTemplate.getDb()).openDownloadStream(fileName);

        GridFsResource gridFsResource = null;
        if (inputStream != null) {
            gridFsResource = new GridFsResource(inputStream.getGridFSFile(), inputStream);
        }

        return gridFsResource;
    }


    /**
     * Maps an authentication mechanism name to a driver credential. Names are compared
     * case-insensitively with the driver's own mechanism names. Callers pass a non-empty password,
     * which toCharArray needs.
     */
    private MongoCredential createMongoCredential(
            String userName,
            String password,
            String authDbName,
            String authentication) {
        MongoCredential credential = null;

        if (AuthenticationMechanism.MONGODB_CR.getMechanismName().equalsIgnoreCase(authentication)) {
            credential = MongoCredential.createMongoCRCredential(userName, authDbName, password.toCharArray());
        } else if (AuthenticationMechanism.GSSAPI.getMechanismName().equalsIgnoreCase(authentication)) {
            // GSSAPI and X.509 credentials take only the user name, so password and authDbName are
            // ignored for them.
            credential = MongoCredential.createGSSAPICredential(userName);
        } else if (AuthenticationMechanism.PLAIN.getMechanismName().equalsIgnoreCase(authentication)) {
            credential = MongoCredential.createPlainCredential(userName, authDbName, password.toCharArray());
        } else if (AuthenticationMechanism.SCRAM_SHA_1.getMechanismName().equalsIgnoreCase(authentication)) {
            credential = MongoCredential.createScramSha1Credential(userName, authDbName, password.toCharArray());
        } else if (AuthenticationMechanism.MONGODB_X509.getMechanismName().equalsIgnoreCase(authentication)) {
            credential = MongoCredential.createMongoX509Credential(userName);
        } else if ("SCRAM-SHA-256".equalsIgnoreCase(authentication)) {
            credential = MongoCredential.createScramSha256Credential(userName, authDbName, password.toCharArray());
        } else {
            // Any other value, including null, produces a credential whose mechanism the driver
            // negotiates with the server.
            credential = MongoCredential.createCredential(userName, authDbName, password.toCharArray());
        }

        return credential;
    }

    /**
     * Builds an AND of criteria from QueryParam entries and returns every match, sorted when sorts
     * is given. Each param's type selects how its key and value or values are used.
     */
    @Override
    public List<Document> selectByCondition(MongoURIParamsV2 mongoURIParams, String collectionName,
                                            List<QueryParam> params, Map<String, Integer> sorts) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
        Query query = new Query();
        if (!Utils.isEmpty(params)) {
            String type = null;
            for (QueryParam param : params) {
                type = param.getType();
                // Switching on a String throws NullPointerException when a param's type is null.
                // Unknown types add no criterion.
                switch (type) {
                    case "is":
                        query.addCriteria(Criteria.where(param.getKey()).is(param.getValue()));
                        break;
                    case "in":
                        query.addCriteria(Criteria.where(param.getKey()).in(param.getValues()));
                        break;
                    // "lg" reads the first two values as Dates: the first is the inclusive lower
                    // bound and the second the inclusive upper bound. For example, key ExecTime
                    // with [d1, d2] matches d1 <= ExecTime <= d2. Fewer than two values throw
                    // IndexOutOfBoundsException.
                    case "lg":
                        // 目前还只是特定的范围
                        List<Date> dates = (List<Date>) param.getValues();
                        query.addCriteria(Criteria.where(param.getKey()).gte(dates.get(0)).lte(dates.get(1)));
                        break;
                    // The value is a Map from key value to a list of index strings. For example,
                    // key DevId with {d1=[3,5], d2=[]} gives $or of {DevId=d1 and ifIndex in
                    // [3,5]} and {DevId=d2}.
                    case "map":
                        Map<String, List<String>> devId2Indexes = (Map<String, List<String>>) param.getValue();
                        Criteria[] criterias = new Criteria[devId2Indexes.size()];
                        int k = 0;
                        // An empty map adds no criterion, so this param then places no limit on
                        // the results.
                        if (!Utils.isEmpty(devId2Indexes)) {
                            for (Map.Entry<String, List<String>> item : devId2Indexes.entrySet()) {
                                Criteria criteria = Criteria.where(param.getKey()).is(item.getKey());
                                List<String> interfaceList = item.getValue();
                                if (!Utils.isEmpty(interfaceList)) {
                                    // Index strings are parsed to Integers. A non-numeric entry
                                    // throws NumberFormatException and the query is never run.
                                    List<Integer> codesInteger = interfaceList.stream()
                                            .map(Integer::parseInt).collect(Collectors.toList());
                                    criteria = Criteria
                                            .where(param.getKey()).is(item.getKey()).and("ifIndex")
                                            .in(codesInteger);
                                }
                                criterias[k] = criteria;
                                k++;
                            }
                            // Each device gets its own criterion, and orOperator joins them, so a
                            // document matches if it fits any one device entry.
                            Criteria cr = new Criteria();
                            cr.orOperator(criterias);
                            query.addCriteria(cr);
                        }
                        break;

                }
            }

            // The sort is applied only inside the non-empty params branch, so sorts are ignored
            // when params is null or empty.
            if (!Utils.isEmpty(sorts)) {
                List<Sort.Order> orderList = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : sorts.entrySet()) {
                    // A positive value sorts ascending. Zero or a negative value sorts descending.
                    if (entry.getValue() > 0) {  // 正序
                        orderList.add(new Sort.Order(Sort.Direction.ASC, entry.getKey()));
                    } else {
                        orderList.add(new Sort.Order(Sort.Direction.DESC, entry.getKey()));
                    }
                }
                if (!Utils.isEmpty(orderList)) {
                    query.with(Sort.by(orderList));
                }
            }
        }
        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);
        return data;
    }

    /**
     * Counts documents that match the "is" and "in" params only. Other types, including "lg" and
     * "map", are skipped by the default branch.
     */
    @Override
    public Long countByCondition(MongoURIParamsV2 mongoURIParams, String collectionName,
                                 List<QueryParam> params) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
        Query query = new Query();
        if (!Utils.isEmpty(params)) {
            String type = null;
            for (QueryParam param : params) {
                type = param.getType();
                switch (type) {
                    case "is":
                        query.addCriteria(Criteria.where(param.getKey()).is(param.getValue()));
                        break;
                    case "in":
                        query.addCriteria(Criteria.where(param.getKey()).in(param.getValues()));
                        break;
                    default:
                        break;
                }
            }
        }
        return mongoTemplate.count(query, Document.class, collectionName);
    }

    /**
     * Paged variant of the condition query. It supports only "is" and "in", uses 1-based paging
     * with defaults of 1 and 10, and takes sort directions as strings.
     */
    @Override
    public List<Document> selectByCondition(MongoURIParamsV2 mongoURIParams, String collectionName,
                                            List<QueryParam> params, int pageNo, int pageSize,
                                            Map<String, String> sorts) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
        Query query = new Query();
        if (!Utils.isEmpty(params)) {
            String type = null;
            for (QueryParam param : params) {
                type = param.getType();
                switch (type) {
                    case "is":
                        query.addCriteria(Criteria.where(param.getKey()).is(param.getValue()));
                        break;
                    case "in":
                        query.addCriteria(Criteria.where(param.getKey()).in(param.getValues()));
                        break;
                    default:
                        break;
                }
            }
        }

        // Paging is applied even when params is empty, unlike the sorts in the unpaged variant.
        if (pageNo <= 0) {
            pageNo = 1;
        }

        if (pageSize <= 0) {
            pageSize = 10;
        }

        query.with(PageRequest.of(pageNo - 1, pageSize));

        // A null sorts map leaves the query unsorted. Otherwise only "ASC", in any letter case, is
        // ascending, and every other value is descending.
        if (sorts != null) {
            List<Sort.Order> orderList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
            Sort.Order order = null;
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();

                if ("ASC".equalsIgnoreCase(value)) {
                    order = new Sort.Order(Sort.Direction.ASC, key);
                } else {
                    order = new Sort.Order(Sort.Direction.DESC, key);
                }

                orderList.add(order);
            }

            query.with(Sort.by(orderList));
        }

        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);

        return data;
    }

    /**
     * Creates an index on the given field unless an index containing that field already exists.
     */
    @Override
    public void createIndex(String collectionName, MongoURIParamsV2 mongoURIParams, String indexName, int sort) {
        // The check scans the key document of every existing index before anything is created.
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
        ListIndexesIterable<Document> indexList = mongoTemplate.getDb().getCollection(collectionName).listIndexes();
        MongoCursor cursor = indexList.iterator();
        while (cursor.hasNext()) {
            Document document = (Document) cursor.next();
            Object key = document.get("key");
            // A field anywhere in a compound index key counts as already indexed. If indexName is
            // "_id", the default _id index is found and the method returns without creating
            // anything.
            if (null != key && key instanceof Document) {
                Document keyDocument = (Document) key;
                if (keyDocument.containsKey(indexName)) {
                    return;
                }
            }
        }

        List<IndexModel> indexModels = Lists.newArrayList();
        // The sort value becomes the key direction. For example, indexName ExecTime with sort -1
        // creates {ExecTime: -1}, and with 1 creates an ascending index.
        BasicDBObject index = new BasicDBObject();
        index.put(indexName, sort);
        indexModels.add(new IndexModel(index));

        mongoTemplate.getDb().getCollection(collectionName).createIndexes(indexModels);
    }

    /**
     * Runs an aggregation that filters with the "is" and "in" params combined by AND, then groups
     * by the listed fields. Each result document holds one distinct combination of those fields
     * under its _id.
     */
    @Override
    public List<Document> selectByselectByGroup(MongoURIParamsV2 mongoURIParams, String collectionName,
                                                List<QueryParam> params, List<String> groups) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
        List<Criteria> criterialist = new ArrayList<>();
        if (!Utils.isEmpty(params)) {
            String type = null;
            for (QueryParam param : params) {
                type = param.getType();
                switch (type) {
                    case "is":
                        criterialist.add(Criteria.where(param.getKey()).is(param.getValue()));
                        break;
                    case "in":
                        criterialist.add(Criteria.where(param.getKey()).in(param.getValues()));
                        break;
                    default:
                        break;
                }
            }
        }
        // With no usable params the Criteria stays empty, so the match stage matches every
        // document.
        Criteria[] criterias = new Criteria[criterialist.size()];
        Criteria criteria = new Criteria();
        if (!Utils.isEmpty(criterialist)) {
            criteria.andOperator(criterialist.toArray(criterias));
        }

        String[] groupList = new String[groups.size()];
        // The group stage has no accumulators, so it only yields the distinct group keys.
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group(groups.toArray(groupList)));
        AggregationResults<Document> results = mongoTemplate.aggregate(aggregation, collectionName, Document.class);
        return results.getMappedResults();
    }

    /**
     * Walks the collection page by page with _id greater-than queries until a page comes back
     * empty. It returns nothing.
     */
    @Override
    public void selectAllGtByPageTest(MongoURIParamsV2 mongoURIParams,
                                      String collectionName,
                                      long pageNo, long pageSize) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        Query query = new Query();

        if (pageNo <= 0) {
            pageNo = 1;
        }

        if (pageSize <= 0) {
            pageSize = 10;
        }

        // The walk starts at _id greater than the string "1", not at the first document.
        String lastId = "1";
        if (lastId != null) {
            query.addCriteria(Criteria.where("_id").gt(lastId));
        }
        while (true) {
            // The limit is set at the top of each pass because the query object is replaced at the
            // end of the previous pass.
            query.limit((int) pageSize);

            List<Document> data = mongoTemplate.find(query, Document.class, collectionName);
            if (Utils.isEmpty(data)) {
                return;
            }

            for (Document bsonObject : data) {
                // Only the last document's _id is kept, converted to a string, and it becomes the
                // lower bound of the next page.
                lastId = bsonObject.get("_id").toString();
            }

            if (lastId != null) {
                // A new Query replaces the old one so that _id is constrained only once. Otherwise
                // a second _id criterion would be added to the same query.
                query = new Query();
                query.addCriteria(Criteria.where("_id").gt(lastId));
            }
        }
    }

    /**
     * Opens a legacy DBCursor over the whole collection with pageSize as its batch size and closes
     * it right away.
     */
    @Override
    public void selectAllDBCursorByPageTest(MongoURIParamsV2 mongoURIParams,
                                            String collectionName,
                                            long pageNo, long pageSize) {
        try {
            MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();
            DBCollection collection = mongoTemplate.getMongoDbFactory().getLegacyDb().getCollection(collectionName);
            DBCursor dbCursor = collection.find().batchSize((int) pageSize);
            dbCursor.close();
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the caller gets no signal of failure.
            log.error("Remove By DBCursor meet Exception. {}", Utils.getErrorMsg(e));
        }

    }

    /**
     * Returns a page of documents that pass a numeric threshold on one of two fields, newest
     * ExecTime first.
     */
    @Override
    public List<Document> selectErrorsByPage(MongoURIParamsV2 mongoURIParams, String collectionName,
                                             long pageNo, long pageSize, boolean isRealTable) {
        MongoTemplate mongoTemplate = Dv7MongodbClient.getInstance(mongoURIParams).getMongoTemplate();

        Query query = new Query();

        if (pageNo <= 0) {
            pageNo = 1;
        }

        if (pageSize <= 0) {
            pageSize = 10;
        }
        // isRealTable chooses the filter: ReceivedDiff greater than 10 when true, otherwise
        // ReceivedSum greater than 50.
        if (isRealTable) {
            query.addCriteria(Criteria.where("ReceivedDiff").gt(10));
        }else {
            query.addCriteria(Criteria.where("ReceivedSum").gt(50));
        }

        // The sort comes before paging, so page 2 with size 10 holds the 11th to 20th matches by
        // descending ExecTime.
        query.with(new Sort(Sort.Direction.DESC, "ExecTime"));

        query.with(PageRequest.of((int) pageNo - 1, (int) pageSize));

        List<Document> data = mongoTemplate.find(query, Document.class, collectionName);


        return data;
    }
}
