package com.dalnobex.event.networking.b2b.exhibitor

/**
 * An exhibitor's brands and participants (v2/get-exhibitor-brands-participants).
 */
class BrandsAndParticipants
