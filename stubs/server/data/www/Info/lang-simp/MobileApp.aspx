<html><head><meta charset="utf-8"><title>展会应用程序 SC</title></head>
<body><h1>展会应用程序 SC</h1><p>展商名录、展馆平面图、技术交流会及个人日程。 SC</p></body></html>
