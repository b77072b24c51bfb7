<html><head><meta charset="utf-8"><title>Fair news</title></head>
<body><h1>Fair news</h1><ul><li><a href="/Info/lang-eng/News.aspx?id=1">Visitor pre-registration now open</a></li>
<li><a href="/Info/lang-eng/News.aspx?id=2">Technical seminar programme released</a></li><li><a href="/Info/lang-eng/News.aspx?id=3">Free shuttle bus service</a></li></ul></body></html>
