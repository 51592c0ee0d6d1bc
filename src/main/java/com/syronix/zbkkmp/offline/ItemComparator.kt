package com.syronix.zbkkmp.offline

import app.route.model.Hop

/**
 * Orders the downloaded videos of a course by their lesson index (Hop.sequence, "lessonIndex").
 */
internal class ItemComparator : Comparator<Hop> {
    override fun compare(first: Hop, second: Hop): Int = first.sequence.compareTo(second.sequence)
}
