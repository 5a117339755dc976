/*
 * Base class for JPA entities that adds creation and change timestamps, filled by lifecycle
 * callbacks before insert and before update.
 */
package com.obnoro.b2b.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@MappedSuperclass
public abstract class TimeStamp {
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CreatedAt", nullable = false)
	protected Date createdAt;
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ChangedAt", nullable = false)
	protected Date changedAt;

	@PrePersist
	protected void onCreate() {
		// One Date object goes into both fields, so on first save they hold the same instant and
		// the same instance.
		changedAt = createdAt = new Date();
	}

	@PreUpdate
	protected void onUpdate() {
		changedAt = new Date();
	}
}
