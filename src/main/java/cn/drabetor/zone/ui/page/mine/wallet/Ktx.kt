package cn.drabetor.zone.ui.page.mine.wallet

// Masks all but the last four characters and groups them in fours.
fun String.bankCardFormatted() = buildString {
  // A space goes before every fourth index, so "1234567890" becomes "**** **78 90". An input of
  // four characters or fewer is shown unmasked.
  for (i in indices) {
    if (i % 4 == 0 && i != 0) append(' ')

    if (length > 4 && i in 0..lastIndex - 4) append('*') else append(this@bankCardFormatted[i])
  }
}

// Masks every character except the last one.
fun String.cardholderFormatted() = buildString {
  for (i in indices) {
    // "abc" becomes "**c". An empty string stays empty.
    if (i == lastIndex) append(this@cardholderFormatted[i]) else append('*')
  }
}
