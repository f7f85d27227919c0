/*
 * Looks up and updates verification codes stored in MongoDB, finding the most relevant code for a
 * receiver and code type.
 */
package com.drarano.dview8.database.repository.user.mongodb;

import com.drarano.dview8.common.model.user.VerificationCode;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.user.VerificationCodePersistence;

import java.util.regex.Pattern;

import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class VerificationCodeMongoDB extends DViewPersistenceMongoDB<VerificationCode, String>
        implements VerificationCodePersistence {

    @Override
    public VerificationCode selectByReceiveAndType(String receive, Integer type) {
        // A null receive becomes the text null through String.valueOf, so it matches only a stored
        // receiver spelled that way.
        Query query = new Query();
        // case-insensitive exact match; the receiver is quoted so it is not read as a pattern
        query.addCriteria(Criteria.where("receive").regex("^" + Pattern.quote(String.valueOf(receive)) + "$", "i"));
        query.addCriteria(Criteria.where("type").is(type));
        // Sorting by expirationTime descending makes findOne return the code that expires last
        // when several exist for the same receiver and type.
        query.with(Sort.by(Order.desc("expirationTime")));
        return getMongoTemplate().findOne(query, VerificationCode.class);
    }

    @Override
    public void update(VerificationCode verificationCode) {
        // The whole bean is mapped to fields and written onto the document that carries the bean's
        // own id.
        super.updateById(verificationCode.getId(), super.bean2Map(verificationCode));
    }

}
