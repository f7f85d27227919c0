/*
 * Describes one topology link stored in the DView8_TopoLinkElement collection. It holds the source
 * and target node strings, a TopoLinkPort for each end, an optional list of LacpLink member pairs,
 * and the network, site and level fields. Identity depends on id alone, because equals and
 * hashCode read only that field. Sets and maps of links therefore treat two objects with the same
 * id as one link, whatever their other fields hold.
 */
package com.drarano.dview8.common.model.topology;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Topology link between two nodes.
 */
@Document(collection = "DView8_TopoLinkElement")
public class TopoLinkElement {

    /**
     * Besides being the stored _id, this is the only field equals and hashCode read. Changing it
     * on a link already held in a HashSet, or used as a HashMap key, leaves the entry under the
     * old hash, where lookups no longer find it.
     */
    @Id
    private String id;

    private String name;

    private String source;

    private String target;

    /**
     * Each end port is a nested TopoLinkPort saved inside the same document. It stays null until
     * set.
     */
    private TopoLinkPort sourceLinkPort;

    private TopoLinkPort targetLinkPort;

    private String linkType;

    private List<LacpLink> lacpLinks;

    private String detectionSource;

    private String networkId;

    /**
     * sourceNetworkId and targetNetworkId are separate fields from networkId, so the three can
     * hold different values. Nothing in this class keeps them in step.
     */
    private String sourceNetworkId;

    private String targetNetworkId;

    private String siteId;

    private String level;

    private Boolean isConflictLink;

    private Date lastUpdateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public TopoLinkPort getSourceLinkPort() {
        return sourceLinkPort;
    }

    public void setSourceLinkPort(TopoLinkPort sourceLinkPort) {
        this.sourceLinkPort = sourceLinkPort;
    }

    public TopoLinkPort getTargetLinkPort() {
        return targetLinkPort;
    }

    public void setTargetLinkPort(TopoLinkPort targetLinkPort) {
        this.targetLinkPort = targetLinkPort;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public List<LacpLink> getLacpLinks() {
        return lacpLinks;
    }

    public void setLacpLinks(List<LacpLink> lacpLinks) {
        this.lacpLinks = lacpLinks;
    }

    public String getDetectionSource() {
        return detectionSource;
    }

    public void setDetectionSource(String detectionSource) {
        this.detectionSource = detectionSource;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getSourceNetworkId() {
        return sourceNetworkId;
    }

    public void setSourceNetworkId(String sourceNetworkId) {
        this.sourceNetworkId = sourceNetworkId;
    }

    public String getTargetNetworkId() {
        return targetNetworkId;
    }

    public void setTargetNetworkId(String targetNetworkId) {
        this.targetNetworkId = targetNetworkId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Boolean getIsConflictLink() {
        return isConflictLink;
    }

    public void setIsConflictLink(Boolean isConflictLink) {
        this.isConflictLink = isConflictLink;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true only for another TopoLinkElement with an equal id. Two links whose ids are
        // both null also compare equal, while null or any other type gives false.
        return obj instanceof TopoLinkElement && Objects.equals(id, ((TopoLinkElement) obj).id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which matches equals treating two null ids as
        // equal.
        return Objects.hashCode(id);
    }
}
